/*
 * Tests the actions and entities that set the GDB client, the DEBUG_NAME attribute, of launch
 * configurations. The device core comes either from the project's context settings or from the
 * configuration's own attributes. Every project starts with one marker of type MARKER: a
 * successful run leaves none, while a failing or cancelled run leaves it, which markers() counts.
 * Configurations are named "<project>-<name>" by Projects.launch, saved through save() and read
 * back with Projects.attribute.
 */
package com.ralvelor.s32ds.cle.cdt.migration.tests;

import static com.ralvelor.s32ds.cle.cdt.migration.tests.Projects.ARM32;
import static com.ralvelor.s32ds.cle.cdt.migration.tests.Projects.CONTEXT;
import static com.ralvelor.s32ds.cle.cdt.migration.tests.Projects.PNE_TYPE;
import static com.ralvelor.s32ds.cle.cdt.migration.tests.Projects.S32_TYPE;
import static com.ralvelor.s32ds.cle.cdt.migration.tests.Projects.attribute;
import static com.ralvelor.s32ds.cle.cdt.migration.tests.Projects.launch;
import static com.ralvelor.s32ds.cle.cdt.migration.tests.Projects.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.junit.jupiter.api.Test;

/**
 * The GDB client of launch configurations (jobs 1, 2, 19, 20 and 21).
 */
public class LaunchTest {

    /**
     * Marker type that project() places once on each test project.
     */
    private static final String MARKER = "com.ralvelor.s32ds.cle.debug.s32debugger.gdb.path.invalid.launch.marker";
    private static final String DEBUG_NAME = "org.eclipse.cdt.dsf.gdb.DEBUG_NAME";
    private static final String CORE_ID = "com.ralvelor.s32ds.debug.ide.s32debugger.core.deviceCoreId";
    private static final String GCC92 = "toolchainId=" + ARM32 + ".gnu.9.2.toolchain";
    private static final String ARM32_GDB = "${S32DS_GDB_ARM32_PY}";
    /**
     * Context settings line giving the project the core DEVICE_A_M7_0; projects created without it
     * have no core.
     */
    private static final String CORE_A = "com.ralvelor.s32ds.cle.runtime.hardware.registry.deviceCore.id=DEVICE_A_M7_0";

    private static IProject project(String name, String... files) throws Exception {
        IProject project = Projects.create(name, files);
        project.createMarker(MARKER);
        return project;
    }

    private static int markers(IProject project) throws Exception {
        // Passing false excludes marker subtypes, and DEPTH_INFINITE counts markers on the project
        // and on every resource below it.
        return project.findMarkers(MARKER, false, IResource.DEPTH_INFINITE).length;
    }

    /**
     * Creates, sets one attribute and saves, so the configuration is visible to the migration and
     * to Projects.attribute.
     */
    private static void save(IProject project, String type, String name, String attribute, String value) throws Exception {
        ILaunchConfigurationWorkingCopy copy = launch(project, type, name);
        copy.setAttribute(attribute, value);
        copy.doSave();
    }

    @Test
    public void pneActionSetsTheGdbClientOfTheProjectCoreAndRemovesTheMarkers() throws Exception {
        IProject project = project("pne", CONTEXT, CORE_A);
        save(project, PNE_TYPE, "debug", DEBUG_NAME, "old");
        String action = "actions.launch.UpdatePneLaunchConfigurationAction";
        // With the plain ARM32 toolchain the action succeeds but leaves the client "old"; only the
        // 9.2 toolchain changes it.
        assertEquals("OK: OK", run(project, action, "toolchainId=" + ARM32 + ".toolchain"));
        assertEquals("old", attribute(project, "debug", DEBUG_NAME));
        assertEquals("OK: OK", run(project, action, GCC92));
        assertEquals(ARM32_GDB, attribute(project, "debug", DEBUG_NAME));
        assertEquals(0, markers(project));

        IProject noCore = project("pneNoCore");
        save(noCore, PNE_TYPE, "debug", DEBUG_NAME, "old");
        // Without a core in the context settings the action errors and the marker stays.
        assertEquals("ERROR: Cannot fetch the device core ID attribute for the project pneNoCore", run(noCore, action, GCC92));
        assertEquals(1, markers(noCore));
    }

    @Test
    public void s32ActionTakesTheCoreFromTheConfigurationElseFromDeviceAndCoreName() throws Exception {
        IProject project = project("s32");
        // byId names the core directly through CORE_ID, while byName gives the device and the core
        // as separate attributes.
        save(project, S32_TYPE, "byId", CORE_ID, "DEVICE_B_A53_0");
        ILaunchConfigurationWorkingCopy byName = launch(project, S32_TYPE, "byName");
        byName.setAttribute("com.ralvelor.s32ds.debug.ide.s32debugger.core.device", "DEVICE_B");
        byName.setAttribute("com.ralvelor.s32ds.debug.ide.s32debugger.core.core", "M7_0");
        byName.doSave();
        save(project, PNE_TYPE, "pne", DEBUG_NAME, "old");
        String action = "actions.launch.UpdateS32DebuggerLaunchConfigurationAction";
        assertEquals("OK: OK", run(project, action, GCC92));
        // byId ends with no client, since attribute() returns "" when unset, while byName gets the
        // ARM32 client; this S32 action leaves the PNE configuration alone.
        assertEquals("", attribute(project, "byId", DEBUG_NAME));
        assertEquals(ARM32_GDB, attribute(project, "byName", DEBUG_NAME));
        assertEquals("old", attribute(project, "pne", DEBUG_NAME));
        assertEquals(0, markers(project));

        IProject unknown = project("s32Unknown");
        // Only the device is set, with no core, so no core ID can be derived; the error names the
        // configuration by its full saved name.
        save(unknown, S32_TYPE, "debug", "com.ralvelor.s32ds.debug.ide.s32debugger.core.device", "DEVICE_B");
        assertEquals("ERROR: Cannot fetch the device core ID for the s32Unknown-debug launch configuration",
                run(unknown, action, GCC92));
        assertEquals(1, markers(unknown));
    }

    @Test
    public void debuggerEntitiesSetTheGdbClientOrCancelWithoutACore() throws Exception {
        IProject project = project("entities", CONTEXT, CORE_A);
        save(project, S32_TYPE, "s32", CORE_ID, "DEVICE_A_M7_1");
        save(project, PNE_TYPE, "pne", DEBUG_NAME, "old");
        String s32 = "entities.lc.S32DebuggerLaunchConfigurationMigrationEntity";
        String pne = "entities.lc.PneDebuggerLaunchConfigurationMigrationEntity";
        // The S32 entity uses the configuration's own core; the PNE entity, given the plain
        // toolchain as its target, sets the client to "gdb".
        assertEquals("OK: OK", run(project, s32, "--target=" + ARM32 + ".gnu.10.2.toolchain"));
        assertEquals(ARM32_GDB, attribute(project, "s32", DEBUG_NAME));
        assertEquals("OK: OK", run(project, pne, "--target=" + ARM32 + ".toolchain"));
        assertEquals("gdb", attribute(project, "pne", DEBUG_NAME));
        assertEquals(0, markers(project));

        IProject noCore = project("entitiesNoCore");
        save(noCore, S32_TYPE, "s32", "com.ralvelor.s32ds.debug.ide.s32debugger.core.core", "M7_0");
        save(noCore, PNE_TYPE, "pne", DEBUG_NAME, "old");
        // With no core in the context settings both entities cancel, the PNE client stays "old"
        // and the marker stays.
        assertEquals("CANCEL: ", run(noCore, s32, "--target=" + ARM32 + ".gnu.10.2.toolchain"));
        assertEquals("CANCEL: ", run(noCore, pne, "--target=" + ARM32 + ".gnu.10.2.toolchain"));
        assertEquals("old", attribute(noCore, "pne", DEBUG_NAME));
        assertEquals(1, markers(noCore));
    }

    @Test
    public void gdbClientPathFollowsTheBuildConfigurationToolchainElseMapsTheOldPath() throws Exception {
        String gcc92 = ARM32 + ".gnu.9.2";
        IProject project = project("gdbPath", CONTEXT, CORE_A, ".cproject", Projects.cproject(gcc92));
        // The configuration points at the GCC 9.2 Debug configuration, so its client follows that
        // toolchain.
        save(project, S32_TYPE, "s32", "org.eclipse.cdt.launch.PROJECT_BUILD_CONFIG_ID_ATTR", gcc92 + ".config.debug.1001");
        // Only the old ARM32 placeholder path is mapped; an explicit path such as /usr/bin/gdb is
        // kept.
        save(project, PNE_TYPE, "old", DEBUG_NAME, "${S32DS_GDB_CLIENT_ARM32_EXECUTABLE_PATH}");
        save(project, PNE_TYPE, "other", DEBUG_NAME, "/usr/bin/gdb");
        assertEquals("OK: OK", run(project, "entities.lc.UpdateGdbClientPathMigrationEntity"));
        assertEquals(ARM32_GDB, attribute(project, "s32", DEBUG_NAME));
        assertEquals(ARM32_GDB, attribute(project, "old", DEBUG_NAME));
        assertEquals("/usr/bin/gdb", attribute(project, "other", DEBUG_NAME));
        assertEquals(0, markers(project));

        // With no core and no build configuration attribute, the old placeholders are still
        // mapped, ARM32 and ARM64 each to its own PY variable.
        IProject noCore = project("gdbPathNoCore", ".cproject", Projects.cproject(gcc92));
        save(noCore, S32_TYPE, "arm32", DEBUG_NAME, "${S32DS_GDB_CLIENT_ARM32_EXECUTABLE_PATH}");
        save(noCore, PNE_TYPE, "arm64", DEBUG_NAME, "${S32DS_GDB_CLIENT_ARM64_EXECUTABLE_PATH}");
        assertEquals("OK: OK", run(noCore, "entities.lc.UpdateGdbClientPathMigrationEntity"));
        assertEquals(ARM32_GDB, attribute(noCore, "arm32", DEBUG_NAME));
        assertEquals("${S32DS_GDB_ARM64_PY}", attribute(noCore, "arm64", DEBUG_NAME));
    }
}
