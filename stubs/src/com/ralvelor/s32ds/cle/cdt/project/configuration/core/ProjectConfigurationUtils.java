/*
 * Stand-in for the IDE's project configuration bundle, members the migration plug-in calls only.
 */
package com.ralvelor.s32ds.cle.cdt.project.configuration.core;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;

/**
 * Access to a project's build configurations.
 */
public final class ProjectConfigurationUtils {

    private ProjectConfigurationUtils() {
    }

    /**
     * Returns the managed build configurations of the project, none when it does not use managed
     * build.
     */
    public static List<IConfiguration> getProjectConfigurations(IProject project) {
        IManagedBuildInfo info = ManagedBuildManager.getBuildInfo(project);
        return info == null ? Collections.emptyList() : Arrays.asList(info.getManagedProject().getConfigurations());
    }
}
