/*
 * Stand-in for the IDE's SDK bundles, members the migration plug-in calls only.
 */
package com.ralvelor.s32ds.cle.cdt.sdk.core.attach;

import com.ralvelor.s32ds.cle.cdt.sdk.core.checkers.SdkAvailabilityChecker;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkDescriptor;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

/**
 * Attaches SDKs to projects and detaches them.
 */
public final class SdkAttachProcessor {

    private SdkAttachProcessor() {
    }

    /**
     * Attaches an available SDK to the configurations; nothing listens for the notification here.
     */
    public static IStatus attachSdkToProjectConfigurations(String sdkId, List<IConfiguration> configurations,
            IProject project, boolean notify) {
        IStatus status = SdkAvailabilityChecker.checkAvailability(sdkId);
        if (!status.isOK()) {
            return status;
        }
        Preferences node = SdkAttachDataHolder.getNode(project);
        node.put(sdkId, configurations.stream().map(IConfiguration::getId).collect(Collectors.joining(","))); //$NON-NLS-1$
        return flush(node);
    }

    public static IStatus detachSdkFromProject(SdkDescriptor sdk, IProject project, IProgressMonitor monitor) {
        return detachUnresolvedSdk(sdk, project);
    }

    public static IStatus detachUnresolvedSdk(SdkDescriptor sdk, IProject project) {
        if (!SdkAttachDataHolder.isSdkAttachedToProject(sdk.getId(), project)) {
            return Status.error("The SDK " + sdk.getId() + " is not attached to " + project.getName()); //$NON-NLS-1$ //$NON-NLS-2$
        }
        Preferences node = SdkAttachDataHolder.getNode(project);
        node.remove(sdk.getId());
        return flush(node);
    }

    private static IStatus flush(Preferences node) {
        try {
            node.flush();
            return Status.OK_STATUS;
        } catch (BackingStoreException e) {
            return Status.error(e.getMessage(), e);
        }
    }
}
