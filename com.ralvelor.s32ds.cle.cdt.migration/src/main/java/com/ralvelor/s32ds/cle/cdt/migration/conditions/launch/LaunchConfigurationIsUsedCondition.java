/*
 * Migration condition that reports whether the workspace holds a launch configuration bound to the
 * given project and of the configured type. It scans every configuration known to the debug launch
 * manager, comparing the CDT project attribute with the project name and the type identifier with
 * launchConfigurationType.
 */
package com.ralvelor.s32ds.cle.cdt.migration.conditions.launch;

import com.ralvelor.s32ds.cle.cdt.internal.migration.CdtMigrationActivator;
import com.ralvelor.s32ds.cle.runtime.migration.annotation.MigrationEntityAnnotation;
import com.ralvelor.s32ds.cle.runtime.migration.annotation.MigrationPropertyAnnotation;
import com.ralvelor.s32ds.cle.runtime.migration.condition.MigrationCondition;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;

@MigrationEntityAnnotation(name = "Checks if launch configuration is used for project.", description = "Checks if specific launch configuration is used for project.")
public class LaunchConfigurationIsUsedCondition implements MigrationCondition {

    @MigrationPropertyAnnotation(description = "Launch configuration type.")
    private String launchConfigurationType;

    @Override
    public boolean match(IProject project) {
        try {
            ILaunchConfiguration[] launchConfigurations = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurations();
            for (ILaunchConfiguration launchConfiguration : launchConfigurations) {
                // A configuration without a project attribute reads as an empty string, so it
                // never matches a project with a non-empty name; the first full match ends the
                // scan.
                if(launchConfiguration.getAttribute("org.eclipse.cdt.launch.PROJECT_ATTR", "").equals(project.getName())
                        && launchConfiguration.getType().getIdentifier().equals(launchConfigurationType)) {
                    return true;
                }
            }
        } catch (CoreException e) {
            // A failure reading any configuration is logged and the scan stops, so the condition
            // answers false instead of throwing.
            CdtMigrationActivator.getInstance().logError("An error occurred while access to launch configuration.", e);
        }

        return false;
    }
   
}
