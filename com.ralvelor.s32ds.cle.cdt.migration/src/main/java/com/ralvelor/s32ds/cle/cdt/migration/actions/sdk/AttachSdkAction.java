/*
 * Attaches the SDK named by the inherited sdkId to all configurations of the project in a single
 * call and passes the returned status to the migration assertion.
 */
package com.ralvelor.s32ds.cle.cdt.migration.actions.sdk;

import com.ralvelor.s32ds.cle.cdt.migration.sdk.SdkMigrationBase;
import com.ralvelor.s32ds.cle.cdt.project.configuration.core.ProjectConfigurationUtils;
import com.ralvelor.s32ds.cle.cdt.sdk.core.attach.SdkAttachProcessor;
import com.ralvelor.s32ds.cle.runtime.migration.action.MigrationAction;
import com.ralvelor.s32ds.cle.runtime.migration.annotation.MigrationEntityAnnotation;
import com.ralvelor.s32ds.cle.runtime.migration.core.MigrationsAssert;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

@MigrationEntityAnnotation(name = "Attach SDK.",
        description = "Attach SDK by ID.")
public class AttachSdkAction extends SdkMigrationBase implements MigrationAction {

    @Override
    public void perform(IProject project, IProgressMonitor monitor) throws CoreException {
        // All configurations go in at once together with the project itself; the final argument is
        // fixed at false for every run of this action.
        MigrationsAssert.assertIsOk(
                SdkAttachProcessor.attachSdkToProjectConfigurations(sdkId,
                        ProjectConfigurationUtils.getProjectConfigurations(project), project, false));
    }

}
