/*
 * Adds, removes, replaces or clears the values of one build option in each configuration of a
 * project. validate requires option values for every operation except CLEAN. perform hands the
 * option ID, the values and the mapped UpdateOperation to the option updater for every
 * configuration. It passes the resulting statuses to MigrationsAssert.assertIsOk. Values are
 * passed exactly as given, without the path conversion that ModifySourceEntryAction applies.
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

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

@MigrationEntityAnnotation(name = "Modify the value of the option for CDT toolchains and tools.", description = "Modify (add, remove, replace, or clean) option's "
		+ "value for CDT toolchains and tools.")
public class ModifyToolchainOptionAction implements MigrationAction, MigrationPostInitializationValidator {

	@MigrationPropertyAnnotation(description = "The 'add' operation adds target values." //
			+ "\nThe 'remove' operation removes target values." //
			+ "\nThe 'replace' operation clears the current values and sets new ones." //
			+ "\nThe 'clean' operation clears the current values.")
	private ProjectSettingsOperation operation;

	@MigrationPropertyAnnotation(description = "The ID of option.")
	private String optionId;

	private static final String OPTION_VALUE = "optionValue"; //$NON-NLS-1$
	@MigrationPropertyAnnotation(name = OPTION_VALUE, description = "The value of option. Required for all operation except the clean.", minOccurs = 0)
	private List<String> optionValues;

	@Override
	public IStatus validate() {
		// CLEAN needs no values. Any other operation with an empty value list returns a
		// property-expected status naming optionValue.
		if (operation != ProjectSettingsOperation.CLEAN) {
			if (MigrationsAssert.isEmpty(optionValues)) {
				return MigrationsAssert.propertyExpected(OPTION_VALUE);
			}
		}
		return Status.OK_STATUS;
	}

	@Override
	public void perform(IProject project, IProgressMonitor progressMonitor) throws CoreException {
		ProjectSettingsUpdater optionUpdater = ProjectSettingsUpdaters.getOptionUpdater();
		// Each configuration yields one status from the updater. Because the stream is lazy,
		// updates run only as assertIsOk consumes it.
		MigrationsAssert.assertIsOk(ProjectConfigurationUtils.getProjectConfigurations(project).stream()
				.map(c -> optionUpdater.update(c, optionId, optionValues, operation.getOperation())));
	}
}
