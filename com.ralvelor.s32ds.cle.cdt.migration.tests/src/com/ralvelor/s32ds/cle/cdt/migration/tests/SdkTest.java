/*
 * Runs SDK actions, conditions, entities and a provider on projects whose attached-SDK file maps
 * each SDK id to a comma-separated list of configuration ids. makeRtosAvailable creates the folder
 * sdks/rtos under the workspace root once, before all tests. No sdks/drivers folder is ever
 * created, so the tests expect sdk.drivers to fail with DRIVERS_MISSING.
 */
package com.ralvelor.s32ds.cle.cdt.migration.tests;

import static com.ralvelor.s32ds.cle.cdt.migration.tests.Projects.ARM32;
import static com.ralvelor.s32ds.cle.cdt.migration.tests.Projects.DEBUG;
import static com.ralvelor.s32ds.cle.cdt.migration.tests.Projects.RELEASE;
import static com.ralvelor.s32ds.cle.cdt.migration.tests.Projects.SDKS;
import static com.ralvelor.s32ds.cle.cdt.migration.tests.Projects.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Attaching, detaching and checking SDKs (jobs 8, 9, 13, 14, 15, 24, 25 and 31). The SDK sdk.rtos is
 * available, sdk.drivers is known but its folder is missing.
 */
public class SdkTest {

    private static final String ACTIONS = "actions.sdk.";
    private static final String CONDITIONS = "conditions.sdk.";
    private static final String NO_SDK = "conditions.toolchain.NoSdkAttachedCondition";
    /**
     * Expected message text, built with java.io.File so the path uses the same separators as the
     * message it is compared with.
     */
    private static final String DRIVERS_MISSING = "The folder " + new File(
            ResourcesPlugin.getWorkspace().getRoot().getLocation().toFile(), "sdks/drivers") + " of the SDK sdk.drivers does not exist";

    @BeforeAll
    public static void makeRtosAvailable() {
        // mkdirs also creates missing parents and does nothing harmful when the folder already
        // exists, so reruns pass.
        ResourcesPlugin.getWorkspace().getRoot().getLocation().append("sdks/rtos").toFile().mkdirs();
    }

    private static IProject project(String name, String... attached) throws Exception {
        // Each string in attached becomes one line "sdkId=configIds" of the SDK file; with none,
        // the file is empty.
        return Projects.create(name, ".cproject", Projects.cproject(ARM32), SDKS, String.join("\n", attached));
    }

    private static String attached(IProject project, String sdkId) throws Exception {
        // Returns null when the SDK is not attached.
        return Projects.read(project, SDKS).getProperty(sdkId);
    }

    @Test
    public void actionsAttachAndDetachAnSdkAndTheConditionsFollow() throws Exception {
        IProject project = project("sdkActions");
        assertEquals("match=true", run(project, NO_SDK));
        assertEquals("OK: OK", run(project, ACTIONS + "AttachSdkAction", "sdkId=sdk.rtos"));
        // Attach records every configuration, Debug then Release.
        assertEquals(DEBUG + "," + RELEASE, attached(project, "sdk.rtos"));
        assertEquals("match=true", run(project, CONDITIONS + "SdkAttachedCondition", "sdkId=sdk.rtos"));
        assertEquals("match=false", run(project, CONDITIONS + "SdkAttachedCondition", "sdkId=sdk.drivers"));
        assertEquals("match=false", run(project, NO_SDK));
        assertEquals("OK: OK", run(project, ACTIONS + "DetachSdkAction", "sdkId=sdk.rtos"));
        assertNull(attached(project, "sdk.rtos"));
        // A second detach finds nothing to remove and errors instead of succeeding quietly.
        assertEquals("ERROR: Cannot find the attached SDK sdk.rtos in the project sdkActions",
                run(project, ACTIONS + "DetachSdkAction", "sdkId=sdk.rtos"));
        // Attaching an SDK whose folder is missing errors with the missing-folder message.
        assertEquals("ERROR: " + DRIVERS_MISSING, run(project, ACTIONS + "AttachSdkAction", "sdkId=sdk.drivers"));
    }

    @Test
    public void sdkExistsOnlyWhenRegisteredAndAvailable() throws Exception {
        IProject project = project("sdkExists");
        assertEquals("match=true", run(project, CONDITIONS + "SdkExistsCondition", "sdkId=sdk.rtos"));
        assertEquals("match=false", run(project, CONDITIONS + "SdkExistsCondition", "sdkId=sdk.drivers"));
        // A registered SDK without its folder and an unregistered id both fail to match.
        assertEquals("match=false", run(project, CONDITIONS + "SdkExistsCondition", "sdkId=sdk.unknown"));
    }

    @Test
    public void detachActionDetachesAnSdkTheIdeDoesNotKnow() throws Exception {
        // sdk.gone is attached in the file but unknown to the IDE; detaching it removes only its
        // own key.
        IProject project = project("sdkUndefined", "sdk.gone=" + DEBUG, "sdk.rtos=" + DEBUG);
        assertEquals("OK: OK", run(project, ACTIONS + "DetachSdkAction", "sdkId=sdk.gone"));
        assertNull(attached(project, "sdk.gone"));
        assertEquals(DEBUG, attached(project, "sdk.rtos"));
    }

    @Test
    public void entitiesAttachAnAvailableSdkAndDetachItElseCancel() throws Exception {
        IProject project = project("sdkEntities");
        String attach = "entities.sdk.SdkAttachMigrationEntity";
        String detach = "entities.sdk.SdkDetachMigrationEntity";
        // Attach cancels, rather than erroring, both without --target and with a target that is
        // not available.
        assertEquals("CANCEL: ", run(project, attach));
        assertEquals("CANCEL: ", run(project, attach, "--target=sdk.drivers"));
        assertEquals("OK: OK", run(project, attach, "--target=sdk.rtos"));
        assertEquals(DEBUG + "," + RELEASE, attached(project, "sdk.rtos"));
        // Detach likewise cancels without --source.
        assertEquals("CANCEL: ", run(project, detach));
        assertEquals("OK: OK", run(project, detach, "--source=sdk.rtos"));
        assertNull(attached(project, "sdk.rtos"));
    }

    @Test
    public void detachEntityTakesUndefinedSdksBeforeAttachedOnes() throws Exception {
        IProject project = project("sdkEntityUndefined", "sdk.gone=" + DEBUG, "sdk.rtos=" + DEBUG);
        String detach = "entities.sdk.SdkDetachMigrationEntity";
        // Naming sdk.rtos while the undefined sdk.gone is attached succeeds but leaves sdk.rtos
        // attached; the next run, naming sdk.gone, removes it.
        assertEquals("OK: OK", run(project, detach, "--source=sdk.rtos"));
        assertEquals(DEBUG, attached(project, "sdk.rtos"));
        assertEquals("OK: OK", run(project, detach, "--source=sdk.gone"));
        assertNull(attached(project, "sdk.gone"));
    }

    @Test
    public void providerWantsTheSourceAttachedAndTheTargetAvailable() throws Exception {
        IProject project = project("sdkProvider", "sdk.rtos=" + DEBUG);
        String provider = "providers.sdk.SdkMigrationProvider";
        assertEquals("OK: OK", run(project, provider, "--source=sdk.rtos", "--target=sdk.rtos"));
        // Both the source and the target are bad here, yet only the source is reported, so the
        // source is checked first.
        assertEquals("ERROR: The SDK sdk.old is not attached to the project sdkProvider",
                run(project, provider, "--source=sdk.old", "--target=sdk.unknown"));
        // The target error wraps the availability message.
        assertEquals("ERROR: The SDK sdk.drivers is not available: " + DRIVERS_MISSING,
                run(project, provider, "--source=sdk.rtos", "--target=sdk.drivers"));
    }
}
