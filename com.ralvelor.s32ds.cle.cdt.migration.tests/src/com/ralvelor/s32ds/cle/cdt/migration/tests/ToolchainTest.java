/*
 * Tests the toolchain actions, the per-architecture migration entities, the conditions and the
 * providers. Each test builds a .cproject with Projects.cproject for the ARM32, ARM64 or GCC 9.2
 * family and reads keys back after each run. Configuration ids keep their numeric suffix (.1001
 * for Debug, .1002 for Release) through renames. Toolchain ids keep their .debug or .release
 * ending when moved, so expected keys are built from the constants by swapping the family prefix.
 */
package com.ralvelor.s32ds.cle.cdt.migration.tests;

import static com.ralvelor.s32ds.cle.cdt.migration.tests.Projects.ARM32;
import static com.ralvelor.s32ds.cle.cdt.migration.tests.Projects.CONTEXT;
import static com.ralvelor.s32ds.cle.cdt.migration.tests.Projects.DEBUG;
import static com.ralvelor.s32ds.cle.cdt.migration.tests.Projects.RELEASE;
import static com.ralvelor.s32ds.cle.cdt.migration.tests.Projects.cproject;
import static com.ralvelor.s32ds.cle.cdt.migration.tests.Projects.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.Test;

/**
 * Toolchain migration (jobs 10, 11, 17, 18, 26, 27, 32 and 33).
 */
public class ToolchainTest {

    private static final String ARM64 = "com.ralvelor.s32ds.cle.arm.mbs.arm64.bare";
    private static final String GCC92 = ARM32 + ".gnu.9.2";
    private static final String GCC102 = ARM32 + ".gnu.10.2";
    /**
     * Suffix joined to a family prefix to form the library option id, and with a further suffix,
     * its values.
     */
    private static final String LIBRARIES = ".option.target.libraries";
    private static final String SYSROOT = ARM32 + ".option.target.sysroot";
    private static final String THUMB = ARM32 + ".option.target.thumb";
    /**
     * Key suffix of the C compiler include option, appended to a configuration id.
     */
    private static final String INCLUDES = "/tool/" + ARM32 + ".tool.c.compiler/" + ARM32 + ".tool.c.compiler.option.include.paths";
    private static final String APPLICATION = "com.ralvelor.s32ds.cle.runtime.component.registry.archetype.id=application";
    private static final String APPLICATION_PROVIDER = "providers.toolchains.ToolchainApplicationMigrationProvider";

    @Test
    public void updateCConfigurationRecreatesConfigurationsUnderNewIdsActiveFirst() throws Exception {
        // The extra active line overrides the default and makes Release active.
        IProject project = Projects.create("cConfig", ".cproject", Projects.cproject(ARM32, "active=" + RELEASE));
        // In configuration ids, the text after "configurationModificationPattern." is replaced by
        // the value. ".bare" becomes ".bare.gnu.9.2", so ARM32.config.release.1002 becomes
        // GCC92.config.release.1002, and the pattern x matches nothing.
        assertEquals("OK: OK", run(project, "actions.toolchains.UpdateCConfigurationAction",
                "configurationModificationPattern..bare=.bare.gnu.9.2", "configurationModificationPattern.x=y"));
        // The active configuration is recreated first and so is listed first; the toolchain lines
        // keep their old ids.
        assertEquals(GCC92 + ".config.release.1002," + GCC92 + ".config.debug.1001", cproject(project, "configurations"));
        assertEquals(GCC92 + ".config.release.1002", cproject(project, "active"));
        assertEquals(ARM32 + ".toolchain.debug", cproject(project, GCC92 + ".config.debug.1001/toolchain"));
    }

    @Test
    public void updateCConfigurationStopsAtTheFirstConfigurationThatNeedsNoChange() throws Exception {
        IProject project = Projects.create("cConfigStop", ".cproject", Projects.cproject(ARM32));
        // Debug, the first configuration, contains no "release", so processing stops before
        // Release and nothing is renamed.
        assertEquals("OK: OK", run(project, "actions.toolchains.UpdateCConfigurationAction",
                "configurationModificationPattern.release=final"));
        assertEquals(DEBUG + "," + RELEASE, cproject(project, "configurations"));
    }

    @Test
    public void updateToolchainConfigurationMovesMatchingConfigurationsToTheTargetToolchain() throws Exception {
        String debug = GCC92 + ".config.debug.1001";
        String release = GCC92 + ".config.release.1002";
        IProject project = Projects.create("toolchainAction", ".cproject", Projects.cproject(GCC92,
                debug + "/option/" + GCC92 + LIBRARIES + "=" + GCC92 + LIBRARIES + ".newlib_hosted",
                release + "/option/" + GCC92 + LIBRARIES + "=" + GCC92 + LIBRARIES + ".semihost",
                debug + "/option/" + THUMB + "=true", debug + INCLUDES + "=inc"));
        // Only the second prefix matches these configurations, and the ARM64 prefix matches none.
        // Index 2 holds the target toolchain, which is replaced at the end.
        String[] arguments = { "sourceConfigurationIdPrefix=" + ARM64, "sourceConfigurationIdPrefix=" + GCC92 + ".config",
            "targetToolchainId=" + GCC102 + ".toolchain", "sysRootOptionId=" + SYSROOT,
            "librarySourceOptionId=" + GCC92 + LIBRARIES, "defaultLibOptionValue=" + GCC102 + LIBRARIES + ".newlib_noio",
            "optionModificationPattern.gnu.9.2=gnu.10.2" };
        assertEquals("OK: OK", run(project, "actions.toolchains.UpdateToolchainConfigurationAction", arguments));
        assertEquals(GCC102 + ".toolchain.debug", cproject(project, debug + "/toolchain"));
        assertEquals(GCC102 + ".toolchain.release", cproject(project, release + "/toolchain"));
        // The library option id is renamed by optionModificationPattern from gnu.9.2 to gnu.10.2.
        // newlib_hosted maps across, while semihost becomes defaultLibOptionValue.
        assertEquals(GCC102 + LIBRARIES + ".newlib_hosted", cproject(project, debug + "/option/" + GCC102 + LIBRARIES));
        assertEquals(GCC102 + LIBRARIES + ".newlib_noio", cproject(project, release + "/option/" + GCC102 + LIBRARIES));
        // Options whose ids lack gnu.9.2 keep their keys and values, and sysroot is written with
        // an empty value.
        assertEquals("true", cproject(project, debug + "/option/" + THUMB));
        assertEquals("inc", cproject(project, debug + INCLUDES));
        assertEquals("", cproject(project, debug + "/option/" + SYSROOT));
        // The .cproject also records convertToId, expected to hold the Release configuration's new
        // toolchain id.
        assertEquals(GCC102 + ".toolchain.release", cproject(project, "convertToId"));

        // An unknown target toolchain makes the action error.
        arguments[2] = "targetToolchainId=" + ARM32 + ".gnu.11.toolchain";
        assertEquals("ERROR: Cannot find the toolchain for the configuration " + ARM32 + ".gnu.11.toolchain",
                run(project, "actions.toolchains.UpdateToolchainConfigurationAction", arguments));
    }

    @Test
    public void arm32EntityMovesTheConfigurationToGcc92KeepingOptionsAndRenamingIt() throws Exception {
        IProject project = Projects.create("arm32", ".cproject", Projects.cproject(ARM32,
                DEBUG + "/option/" + ARM32 + LIBRARIES + "=" + ARM32 + LIBRARIES + ".newlib_nano_hosted",
                DEBUG + "/option/" + THUMB + "=true", DEBUG + INCLUDES + "=inc|src",
                DEBUG + "/tool/" + ARM32 + ".tool.c.linker/" + ARM32 + ".tool.c.linker.option.script=app.ld"));
        String entity = "entities.toolchains.arm32.ToolchainConfigurationMigrationEntity";
        // A target that names no toolchain cancels.
        assertEquals("CANCEL: ", run(project, entity, "--source=" + ARM32 + ".config.debug", "--target=none"));
        assertEquals("OK: OK", run(project, entity, "--source=" + ARM32 + ".config.debug",
                "--target=" + GCC92 + ".toolchain.debug"));
        String debug = GCC92 + ".config.debug.1001";
        // The migrated Debug configuration is recreated under its GCC 9.2 id and listed after
        // Release, which stays untouched.
        assertEquals(RELEASE + "," + debug, cproject(project, "configurations"));
        assertEquals(GCC92 + ".toolchain.debug", cproject(project, debug + "/toolchain"));
        // The library value keeps its suffix under the renamed option, and sysroot is set to the
        // quoted newlib directory variable.
        assertEquals(GCC92 + LIBRARIES + ".newlib_nano_hosted", cproject(project, debug + "/option/" + GCC92 + LIBRARIES));
        assertEquals("--sysroot=\"${S32DS_ARM32_NEWLIB_DIR}\"", cproject(project, debug + "/option/" + SYSROOT));
        assertEquals("true", cproject(project, debug + "/option/" + THUMB));
        assertEquals("inc|src", cproject(project, debug + INCLUDES));
        // The linker tool id takes the GCC 9.2 prefix, while its option id keeps the ARM32 one.
        assertEquals("app.ld", cproject(project,
                debug + "/tool/" + GCC92 + ".tool.c.linker/" + ARM32 + ".tool.c.linker.option.script"));
        assertEquals(ARM32 + ".toolchain.release", cproject(project, RELEASE + "/toolchain"));
    }

    @Test
    public void arm64EntityMapsAnUnlistedLibraryToTheDefault() throws Exception {
        IProject project = Projects.create("arm64", ".cproject", Projects.cproject(ARM64,
                ARM64 + ".config.release.1002/option/" + ARM64 + LIBRARIES + "=" + ARM64 + LIBRARIES + ".newlib_hosted_v2m"));
        assertEquals("OK: OK", run(project, "entities.toolchains.arm64.ToolchainConfigurationMigrationEntity",
                "--source=" + ARM64 + ".config.release", "--target=" + ARM64 + ".gnu.9.2.toolchain.release"));
        String release = ARM64 + ".gnu.9.2.config.release.1002";
        assertEquals(ARM64 + ".config.debug.1001," + release, cproject(project, "configurations"));
        // newlib_hosted_v2m has no counterpart, so it becomes newlib_noio; Debug keeps its ARM64
        // id and its place in the list.
        assertEquals(ARM64 + ".gnu.9.2" + LIBRARIES + ".newlib_noio",
                cproject(project, release + "/option/" + ARM64 + ".gnu.9.2" + LIBRARIES));
    }

    @Test
    public void toolchainConditionsCompareBaseIdsAndPrefixes() throws Exception {
        IProject project = Projects.create("toolchainUsed", ".cproject", Projects.cproject(ARM32));
        String exists = "conditions.toolchain.ToolchainExistsCondition";
        // The exists condition matches a base toolchain id, not one with the .debug ending.
        assertEquals("match=true", run(project, exists, "toolchainId=" + GCC102 + ".toolchain"));
        assertEquals("match=false", run(project, exists, "toolchainId=" + GCC102 + ".toolchain.debug"));
        String used = "conditions.toolchain.ToolchainIsUsedCondition";
        // Any listed prefix may match, and ARM32.toolchain prefixes the configurations'
        // ARM32.toolchain.debug. A GCC92 prefix matches nothing, and neither does a project
        // without a .cproject.
        assertEquals("match=true", run(project, used, "toolchainIdPrefix=" + ARM64, "toolchainIdPrefix=" + ARM32 + ".toolchain"));
        assertEquals("match=false", run(project, used, "toolchainIdPrefix=" + GCC92));
        assertEquals("match=false", run(Projects.create("noCdt"), used, "toolchainIdPrefix=" + ARM32));
    }

    @Test
    public void providersCheckArchetypeManagedBuildSdksAndToolchainInTurn() throws Exception {
        IProject project = Projects.create("app", ".cproject", Projects.cproject(ARM32), CONTEXT, APPLICATION);
        // The application provider accepts a source that prefixes the project's toolchain base
        // ids; GCC92 is not such a prefix.
        assertEquals("OK: OK", run(project, APPLICATION_PROVIDER, "--source=" + ARM32 + ".toolchain"));
        assertEquals("ERROR: The project app does not have a toolchain with a base ID that starts with " + GCC92,
                run(project, APPLICATION_PROVIDER, "--source=" + GCC92));
        // The library provider rejects an application archetype and accepts the library one.
        assertEquals("ERROR: The project app is not a library project",
                run(project, "providers.toolchains.ToolchainLibraryMigrationProvider", "--source=" + ARM32));
        IProject library = Projects.create("lib", ".cproject", Projects.cproject(ARM32), CONTEXT,
                APPLICATION.replace("application", "library"));
        assertEquals("OK: OK", run(library, "providers.toolchains.ToolchainLibraryMigrationProvider", "--source=" + ARM32));
        // Without a .cproject the provider reports that the project does not use managed build.
        assertEquals("ERROR: The project noBuild does not use managed build",
                run(Projects.create("noBuild", CONTEXT, APPLICATION), APPLICATION_PROVIDER, "--source=" + ARM32));
        // Attached SDKs make the provider fail, listed as sdk.drivers,sdk.rtos although the file
        // names sdk.rtos first.
        assertEquals("ERROR: The project withSdk has attached SDKs: sdk.drivers,sdk.rtos", run(Projects.create("withSdk",
                ".cproject", Projects.cproject(ARM32), CONTEXT, APPLICATION, Projects.SDKS, "sdk.rtos=x\nsdk.drivers=x\n"),
                APPLICATION_PROVIDER, "--source=" + ARM32));
    }
}
