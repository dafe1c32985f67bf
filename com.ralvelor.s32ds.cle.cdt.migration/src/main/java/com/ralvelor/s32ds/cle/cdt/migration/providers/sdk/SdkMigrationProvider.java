/*
 * Decides whether an attached SDK in a given project can be migrated from one SDK ID to another,
 * returning OK or an error status built through the plugin activator. The checks run in a fixed
 * order: first the source SDK must be attached to the project, then the target SDK must be
 * available.
 */
package com.ralvelor.s32ds.cle.cdt.migration.providers.sdk;

import com.ralvelor.s32ds.cle.cdt.internal.migration.CdtMigrationActivator;
import com.ralvelor.s32ds.cle.cdt.internal.migration.Messages;
import com.ralvelor.s32ds.cle.cdt.sdk.core.attach.SdkAttachDataHolder;
import com.ralvelor.s32ds.cle.cdt.sdk.core.checkers.SdkAvailabilityChecker;
import com.ralvelor.s32ds.cle.runtime.migration.provider.MigrationProvider;

import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.osgi.util.NLS;

/**
 * The {@link SdkMigrationProvider} class is the SDK migration provider class
 * that manages migration of attached SDKs.
 */
public class SdkMigrationProvider implements MigrationProvider {

    @Override
    public IStatus checkMigrationConditions(final String sdkSourceId, final String sdkTargetId, final Map<String, Object> attributes) {

        // The project comes from the caller's attribute map under this key, and the cast requires
        // that entry to be an IProject.
        final IProject project = (IProject) attributes.get("s32ds.migration.payload.attributes.project"); //$NON-NLS-1$

        boolean isAttached = SdkAttachDataHolder.isSdkAttachedToProject(sdkSourceId, project);
        if (!isAttached) {
            return CdtMigrationActivator.getInstance()
                    .createError(NLS.bind(Messages.SdkMigrationProvider_sdk_0__is_not_attached_to_the_project_1, sdkSourceId, project.getName()));
        }

        IStatus status = SdkAvailabilityChecker.checkAvailability(sdkTargetId);
        if (status.isOK()) {
            return status;
        }

        // The availability status is not returned as it is: its message goes into a new error that
        // also names the target SDK.
        return CdtMigrationActivator.getInstance()
                .createError(NLS.bind(Messages.SdkMigrationProvider_sdk_0__is_not_available_caused_by_1, sdkTargetId, status.getMessage()));
    }

}
