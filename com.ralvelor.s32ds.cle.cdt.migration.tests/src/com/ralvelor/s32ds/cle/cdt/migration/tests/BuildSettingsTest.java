/*
 * Runs the build-setting actions and migration entities on throwaway workspace projects, then
 * checks the .cproject keys they leave behind. Each test builds a fresh project in which only the
 * Debug configuration holds PATH=/bin, the include paths inc|src and the source entry src, while
 * Release starts empty. Each pair of assertions therefore shows how an operation treats an
 * existing value and how it treats a missing one. Outcomes are compared as the strings
 * Projects.run returns, such as "OK: OK" or "CANCEL: ".
 */
package com.ralvelor.s32ds.cle.cdt.migration.tests;

import static com.ralvelor.s32ds.cle.cdt.migration.tests.Projects.ARM32;
import static com.ralvelor.s32ds.cle.cdt.migration.tests.Projects.DEBUG;
import static com.ralvelor.s32ds.cle.cdt.migration.tests.Projects.RELEASE;
import static com.ralvelor.s32ds.cle.cdt.migration.tests.Projects.cproject;
import static com.ralvelor.s32ds.cle.cdt.migration.tests.Projects.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.Test;

/**
 * Build environment variables, toolchain options and source entries (jobs 3 to 7 and 28 to 30).
 */
public class BuildSettingsTest {

    /**
     * Prefix joined to an action's simple name to form the class name handed to Projects.run.
     */
    private static final String ACTIONS = "actions.project.configuration.";
    /**
     * Same as ACTIONS, but for migration entity classes.
     */
    private static final String ENTITIES = "entities.toolchains.";
    /**
     * Option id of the C compiler include paths; its list values are stored joined by "|", e.g.
     * "inc|src".
     */
    private static final String INCLUDES = ARM32 + ".tool.c.compiler.option.include.paths";
    /**
     * Full .cproject key of the include option in Debug; the Release key is never written by
     * project(), so it reads as null until an operation adds to it.
     */
    private static final String DEBUG_INCLUDES = DEBUG + "/tool/" + ARM32 + ".tool.c.compiler/" + INCLUDES;
    private static final String RELEASE_INCLUDES = RELEASE + "/tool/" + ARM32 + ".tool.c.compiler/" + INCLUDES;
    /**
     * Toolchain-level option, stored under "<configuration>/option/<id>" rather than under a tool
     * key.
     */
    private static final String SYSROOT = ARM32 + ".option.target.sysroot";

    /**
     * Only Debug receives values; Release has just the name and toolchain lines from
     * Projects.cproject, so Release results hold only what an operation writes.
     */
    private static IProject project(String name) throws Exception {
        return Projects.create(name, ".cproject", Projects.cproject(ARM32, DEBUG + "/env/PATH=/bin",
                DEBUG_INCLUDES + "=inc|src", DEBUG + "/sourceEntries=src"));
    }

    @Test
    public void environmentVariableIsPrependedAppendedReplacedAndRemovedInEveryConfiguration() throws Exception {
        IProject project = project("env");
        String action = ACTIONS + "ModifyEnvironmentVariableAction";
        // Prepend joins with ":" in front of the existing value; in Release, where PATH is absent,
        // the result is the new value alone with no separator.
        assertEquals("OK: OK", run(project, action, "operation=prepend", "variableName=PATH", "variableValue=/opt"));
        assertEquals("/opt:/bin", cproject(project, DEBUG + "/env/PATH"));
        assertEquals("/opt", cproject(project, RELEASE + "/env/PATH"));
        // The operation is given in upper case here and is still expected to succeed.
        assertEquals("OK: OK", run(project, action, "operation=APPEND", "variableName=PATH", "variableValue=/usr"));
        assertEquals("/opt:/bin:/usr", cproject(project, DEBUG + "/env/PATH"));
        assertEquals("OK: OK", run(project, action, "operation=replace", "variableName=PATH", "variableValue=/x"));
        assertEquals("/x", cproject(project, RELEASE + "/env/PATH"));
        // Remove takes no variableValue and deletes the key, so both reads return null rather than
        // "".
        assertEquals("OK: OK", run(project, action, "operation=remove", "variableName=PATH"));
        assertNull(cproject(project, DEBUG + "/env/PATH"));
        assertNull(cproject(project, RELEASE + "/env/PATH"));
    }

    @Test
    public void validationWantsValuesForEveryOperationButRemoveAndCleanAndChangesNothing() throws Exception {
        IProject project = project("validate");
        // A missing value is reported with the "validate:" prefix and nothing is written, which
        // the three reads below confirm.
        assertEquals("validate: ERROR: The property 'variableValue' is expected",
                run(project, ACTIONS + "ModifyEnvironmentVariableAction", "operation=append", "variableName=PATH"));
        assertEquals("validate: ERROR: The property 'entryValue' is expected",
                run(project, ACTIONS + "ModifySourceEntryAction", "operation=add"));
        assertEquals("validate: ERROR: The property 'optionValue' is expected",
                run(project, ACTIONS + "ModifyToolchainOptionAction", "operation=replace", "optionId=" + INCLUDES));
        assertEquals("/bin", cproject(project, DEBUG + "/env/PATH"));
        assertEquals("inc|src", cproject(project, DEBUG_INCLUDES));
        assertEquals("src", cproject(project, DEBUG + "/sourceEntries"));
        // Clean, like remove, needs no value; it keeps the key with an empty value instead of
        // deleting it.
        assertEquals("OK: OK", run(project, ACTIONS + "ModifySourceEntryAction", "operation=clean"));
        assertEquals("", cproject(project, DEBUG + "/sourceEntries"));
    }

    @Test
    public void sourceEntriesAreAddedRemovedReplacedAndCleaned() throws Exception {
        IProject project = project("entries");
        String action = ACTIONS + "ModifySourceEntryAction";
        // Debug already holds src, so only include is appended and src is not duplicated, giving
        // "src|include"; the empty Release gets both in argument order, "include|src".
        assertEquals("OK: OK", run(project, action, "operation=add", "entryValue=include", "entryValue=src"));
        assertEquals("src|include", cproject(project, DEBUG + "/sourceEntries"));
        assertEquals("include|src", cproject(project, RELEASE + "/sourceEntries"));
        assertEquals("OK: OK", run(project, action, "operation=remove", "entryValue=src"));
        assertEquals("include", cproject(project, DEBUG + "/sourceEntries"));
        // Replace discards the existing entries, so the list becomes exactly the given value.
        assertEquals("OK: OK", run(project, action, "operation=replace", "entryValue=lib"));
        assertEquals("lib", cproject(project, RELEASE + "/sourceEntries"));
    }

    @Test
    public void replaceSourceEntryValueRemovesOldAndAddsNewEntries() throws Exception {
        IProject project = project("replaceEntries");
        // Release never held src, yet it also receives the new entries, so new values are added
        // whether or not the old one was found.
        assertEquals("OK: OK", run(project, ACTIONS + "ReplaceSourceEntryValueAction", "oldEntryValue=src",
                "newEntryValue=source", "newEntryValue=gen"));
        assertEquals("source|gen", cproject(project, DEBUG + "/sourceEntries"));
        assertEquals("source|gen", cproject(project, RELEASE + "/sourceEntries"));
    }

    @Test
    public void toolchainOptionValuesAreAddedRemovedReplacedAndCleanedInToolsAndToolchain() throws Exception {
        IProject project = project("options");
        String action = ACTIONS + "ModifyToolchainOptionAction";
        // Add appends to the Debug list and creates the list in Release.
        assertEquals("OK: OK", run(project, action, "operation=add", "optionId=" + INCLUDES, "optionValue=cfg"));
        assertEquals("inc|src|cfg", cproject(project, DEBUG_INCLUDES));
        assertEquals("cfg", cproject(project, RELEASE_INCLUDES));
        assertEquals("OK: OK", run(project, action, "operation=remove", "optionId=" + INCLUDES, "optionValue=inc"));
        assertEquals("src|cfg", cproject(project, DEBUG_INCLUDES));
        // Replace on the toolchain-level sysroot option writes it under the /option/ key.
        assertEquals("OK: OK", run(project, action, "operation=replace", "optionId=" + SYSROOT, "optionValue=--sysroot=/r"));
        assertEquals("--sysroot=/r", cproject(project, RELEASE + "/option/" + SYSROOT));
        // Clean leaves the include key present but empty.
        assertEquals("OK: OK", run(project, action, "operation=clean", "optionId=" + INCLUDES));
        assertEquals("", cproject(project, DEBUG_INCLUDES));
    }

    @Test
    public void replaceToolchainOptionValueRemovesOldAndAddsNewValues() throws Exception {
        IProject project = project("replaceOptions");
        // The old value is removed and the new one appended at the end, so "inc|src" becomes
        // "src|include"; Release, which lacks inc, still receives "include".
        assertEquals("OK: OK", run(project, ACTIONS + "ReplaceToolchainOptionValueAction", "optionId=" + INCLUDES,
                "oldOptionValue=inc", "newOptionValue=include"));
        assertEquals("src|include", cproject(project, DEBUG_INCLUDES));
        assertEquals("include", cproject(project, RELEASE_INCLUDES));
    }

    @Test
    public void anOptionMissingFromEveryConfigurationFailsWithTheErrorOfEach() throws Exception {
        // The error from each configuration is collected into one outcome, each on its own line
        // indented by two spaces, instead of stopping at the first.
        String outcome = run(project("noOption"), ACTIONS + "ModifyToolchainOptionAction", "operation=add",
                "optionId=unknown", "optionValue=x");
        assertTrue(outcome.contains("\n  ERROR: The option unknown is not found in the configuration Debug")
                && outcome.contains("\n  ERROR: The option unknown is not found in the configuration Release"), outcome);
    }

    @Test
    public void compilerBuildPathSetsTheToolchainOptionAndCancelsWithoutATarget() throws Exception {
        IProject project = project("buildPath");
        // Without --target the entity cancels with an empty message and writes nothing.
        assertEquals("CANCEL: ", run(project, ENTITIES + "CompilerBuildPathMigrationEntity", "--source=" + SYSROOT));
        assertNull(cproject(project, DEBUG + "/option/" + SYSROOT));
        // With --target the value becomes the sysroot option in both configurations.
        assertEquals("OK: OK", run(project, ENTITIES + "CompilerBuildPathMigrationEntity", "--source=" + SYSROOT,
                "--target=--sysroot=/sdk"));
        assertEquals("--sysroot=/sdk", cproject(project, DEBUG + "/option/" + SYSROOT));
        assertEquals("--sysroot=/sdk", cproject(project, RELEASE + "/option/" + SYSROOT));
    }

    @Test
    public void environmentEntitiesReplaceAndRemoveTheVariable() throws Exception {
        IProject project = project("envEntities");
        // --source names the variable and --target gives its new value; Release, which had no
        // PATH, gets it too.
        assertEquals("OK: OK", run(project, ENTITIES + "ReplaceEnvironmentMigrationEntity", "--source=PATH", "--target=/new"));
        assertEquals("/new", cproject(project, DEBUG + "/env/PATH"));
        assertEquals("/new", cproject(project, RELEASE + "/env/PATH"));
        assertEquals("OK: OK", run(project, ENTITIES + "RemoveEnvironmentMigrationEntity", "--source=PATH"));
        assertNull(cproject(project, DEBUG + "/env/PATH"));
    }
}
