/*
 * Stand-in for the IDE's project configuration bundle, members the migration plug-in calls only.
 */
package com.ralvelor.s32ds.cle.cdt.project.configuration.core.updaters;

import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.runtime.IStatus;

/**
 * Changes one kind of project setting in a configuration and stores the project's build model.
 */
public interface ProjectSettingsUpdater {

    IStatus update(IConfiguration configuration, String optionId, List<String> values, UpdateOperation operation);
}
