/*
 * Replaces source entry values in every configuration of a project. For each configuration it runs
 * a REMOVE of oldEntryValues, then an ADD of newEntryValues, through the source entries updater.
 * It then checks all the statuses with MigrationsAssert.assertIsOk. Unlike
 * ModifySourceEntryAction, it passes the values unchanged rather than converting them to workspace
 * paths, and it has no validate step.
 */
package com.ralvelor.s32ds.cle.cdt.migration.actions.project.configuration;

import com.ralvelor.s32ds.cle.cdt.project.configuration.core.ProjectConfigurationUtils;
import com.ralvelor.s32ds.cle.cdt.project.configuration.core.updaters.ProjectSettingsUpdater;
import com.ralvelor.s32ds.cle.cdt.project.configuration.core.updaters.ProjectSettingsUpdaters;
import com.ralvelor.s32ds.cle.cdt.project.configuration.core.updaters.UpdateOperation;
import com.ralvelor.s32ds.cle.runtime.migration.action.MigrationAction;
import com.ralvelor.s32ds.cle.runtime.migration.annotation.MigrationEntityAnnotation;
import com.ralvelor.s32ds.cle.runtime.migration.annotation.MigrationPropertyAnnotation;
import com.ralvelor.s32ds.cle.runtime.migration.core.MigrationsAssert;

import java.util.List;
import java.util.stream.Stream;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

@MigrationEntityAnnotation(name = "Replace the values of the source entry for CDT toolchains and tools.", description = "Replace source entry values for CDT toolchains and tools."
		+ "\nIt is shortcut for ModifySourceEntry that performs the 'remove' operation for old values and 'add' operation"
		+ " for new ones.")
public class ReplaceSourceEntryValueAction implements MigrationAction {
	@MigrationPropertyAnnotation(name = "oldEntryValue", description = "The old value of entry.")
	private List<String> oldEntryValues;

	@MigrationPropertyAnnotation(name = "newEntryValue", description = "The new value of entry.")
	private List<String> newEntryValues;

	@Override
	public void perform(IProject project, IProgressMonitor progressMonitor) throws CoreException {
		ProjectSettingsUpdater sourceEntriesUpdater = ProjectSettingsUpdaters.getSourceEntriesUpdater();
		// Stream.of evaluates both update calls as soon as the lambda runs, so the remove and then
		// the add happen for each configuration even if the remove status is not OK. The two
		// statuses per configuration reach assertIsOk in remove, add order.
		MigrationsAssert.assertIsOk(ProjectConfigurationUtils.getProjectConfigurations(project).stream()
				.flatMap(c -> Stream.of(
						sourceEntriesUpdater.update(c, null, oldEntryValues, UpdateOperation.REMOVE),
						sourceEntriesUpdater.update(c, null, newEntryValues, UpdateOperation.ADD))));
	}

}
