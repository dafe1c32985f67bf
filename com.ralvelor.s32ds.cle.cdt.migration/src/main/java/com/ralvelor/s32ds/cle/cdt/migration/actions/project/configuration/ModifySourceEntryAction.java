/*
 * Adds, removes, replaces or clears source entries in each configuration of a project. Entry
 * values are folder paths relative to the project. perform turns them into workspace full paths,
 * so "src" in project "P" becomes "/P/src". It hands them to the source entries updater together
 * with the operation's UpdateOperation for every configuration. The resulting statuses are checked
 * as one stream by MigrationsAssert.assertIsOk.
 */
package com.ralvelor.s32ds.cle.cdt.migration.actions.project.configuration;

import com.ralvelor.s32ds.cle.cdt.project.configuration.core.ProjectConfigurationUtils;
import com.ralvelor.s32ds.cle.cdt.project.configuration.core.updaters.ProjectSettingsUpdater;
import com.ralvelor.s32ds.cle.cdt.project.configuration.core.updaters.ProjectSettingsUpdaters;
import com.ralvelor.s32ds.cle.runtime.migration.MigrationPostInitializationValidator;
import com.ralvelor.s32ds.cle.runtime.migration.action.MigrationAction;
import com.ralvelor.s32ds.cle.runtime.migration.annotation.MigrationEntityAnnotation;
import com.ralvelor.s32ds.cle.runtime.migration.annotation.MigrationPropertyAnnotation;
import com.ralvelor.s32ds.cle.runtime.migration.core.MigrationsAssert;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

@MigrationEntityAnnotation(name = "Modify the value of the source entry for CDT toolchains and tools.", description = "Modify (add, remove, replace, or clean) source entry value for CDT toolchains and tools.")
public class ModifySourceEntryAction implements MigrationAction, MigrationPostInitializationValidator {

	@MigrationPropertyAnnotation(description = "The 'add' operation adds target values." //
			+ "\nThe 'remove' operation removes target values." //
			+ "\nThe 'replace' operation clears the current values and sets new ones." //
			+ "\nThe 'clean' operation clears the current values.")
	private ProjectSettingsOperation operation;

	private static final String ENTRY_VALUE = "entryValue"; //$NON-NLS-1$
	@MigrationPropertyAnnotation(name = ENTRY_VALUE, description = "The value of entry."
			+ " Required for all operation except the clean.", minOccurs = 0)
	private List<String> entryValues;

	@Override
	public IStatus validate() {
		// Every operation except CLEAN needs at least one entry value. MigrationsAssert.isEmpty
		// decides what counts as empty.
		if (operation != ProjectSettingsOperation.CLEAN) {
			if (MigrationsAssert.isEmpty(entryValues)) {
				return MigrationsAssert.propertyExpected(ENTRY_VALUE);
			}
		}
		return Status.OK_STATUS;
	}

	@Override
	public void perform(IProject project, IProgressMonitor progressMonitor) throws CoreException {
		// getFolder builds a handle whether or not the folder exists, so values naming absent
		// folders are still converted and passed on.
		List<String> projectRelatedEntryValues = entryValues.stream() //
				.map(val -> project.getFolder(val)) //
				.filter(Objects::nonNull) //
				.map(folder -> folder.getFullPath().toString()) //
				.collect(Collectors.toList());
		ProjectSettingsUpdater sourceEntriesUpdater = ProjectSettingsUpdaters.getSourceEntriesUpdater();
		// The stream is lazy, so each configuration is updated only as assertIsOk consumes its
		// status. The updater receives no ID argument for source entries.
		MigrationsAssert.assertIsOk(ProjectConfigurationUtils.getProjectConfigurations(project).stream()
				.map(c -> sourceEntriesUpdater.update(c, null, projectRelatedEntryValues, operation.getOperation())));
	}
}
