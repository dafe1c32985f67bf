/*
 * Stand-in for the IDE's SDK bundles, members the migration plug-in calls only.
 */
package com.ralvelor.s32ds.cle.cdt.sdk.core.checkers;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.SdkDescriptors;

import java.io.File;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Checks that an SDK can be used: the IDE knows it and its folder (relative to the workspace
 * folder unless absolute) exists.
 */
public final class SdkAvailabilityChecker {

    private SdkAvailabilityChecker() {
    }

    public static IStatus checkAvailability(String sdkId) {
        SdkDescriptor sdk = SdkDescriptors.getSdkDescriptor(sdkId);
        if (sdk == null) {
            return Status.error("The SDK " + sdkId + " is not registered"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        File folder = new File(sdk.getLocation());
        if (!folder.isAbsolute()) {
            folder = ResourcesPlugin.getWorkspace().getRoot().getLocation().append(sdk.getLocation()).toFile();
        }
        if (!folder.isDirectory()) {
            return Status.error("The folder " + folder + " of the SDK " + sdkId + " does not exist"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        return Status.OK_STATUS;
    }
}
