/*
 * Attaches the SDK named by targetId to every configuration of the payload project. migrate
 * cancels when targetId is empty, when the project is absent or missing, or when the SDK
 * availability check fails. Otherwise the attach runs on the SWT display thread and the stored
 * status is returned.
 */
package com.ralvelor.s32ds.cle.cdt.migration.entities.sdk;

import com.ralvelor.s32ds.cle.cdt.project.configuration.core.ProjectConfigurationUtils;
import com.ralvelor.s32ds.cle.cdt.sdk.core.attach.SdkAttachProcessor;
import com.ralvelor.s32ds.cle.cdt.sdk.core.checkers.SdkAvailabilityChecker;

import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Display;

public class SdkAttachMigrationEntity extends AbstractSdkMigrationEntity {

    IStatus status = Status.OK_STATUS;

    @Override
    public IStatus migrate(String sourceId, String targetId, Map<String, Object> payload, IProgressMonitor monitor) {
        IProject project = (IProject) payload.get("s32ds.migration.payload.attributes.project");

        if (targetId == null || targetId.isEmpty()) {
            return Status.CANCEL_STATUS;
        }
        if (project != null && project.exists()) {
            if (!SdkAvailabilityChecker.checkAvailability(targetId).isOK()) {
                return Status.CANCEL_STATUS;
            }
            // syncExec blocks until the UI thread has finished the attach, so migrate returns only
            // after all project configurations were processed.
            Display.getDefault().syncExec(() -> SdkAttachProcessor.attachSdkToProjectConfigurations(targetId,
                    ProjectConfigurationUtils.getProjectConfigurations(project), project, useNotify()));
        } else {
            return Status.CANCEL_STATUS;
        }

        return status;
    }

    /**
     * Passed as the notify flag of the attach; false here, and subclasses can override it.
     */
    public boolean useNotify() {
        return false;
    }
}
