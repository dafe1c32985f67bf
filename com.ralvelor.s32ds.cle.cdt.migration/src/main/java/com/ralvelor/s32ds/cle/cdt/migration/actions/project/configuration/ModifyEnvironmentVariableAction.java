/*
 * Applies one environment variable change to every build configuration of a CDT project. validate
 * requires a value for every operation except REMOVE. perform first obtains a writable project
 * description. For each configuration it registers the variable with the chosen CDT operation code
 * in the contributed build environment. It then stores the description so the changes persist.
 */
package com.ralvelor.s32ds.cle.cdt.migration.actions.project.configuration;

import com.ralvelor.s32ds.cle.runtime.migration.MigrationPostInitializationValidator;
import com.ralvelor.s32ds.cle.runtime.migration.action.MigrationAction;
import com.ralvelor.s32ds.cle.runtime.migration.annotation.MigrationEntityAnnotation;
import com.ralvelor.s32ds.cle.runtime.migration.annotation.MigrationPropertyAnnotation;
import com.ralvelor.s32ds.cle.runtime.migration.core.MigrationsAssert;

import java.io.File;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.envvar.IContributedEnvironment;
import org.eclipse.cdt.core.envvar.IEnvironmentVariable;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescriptionManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

@MigrationEntityAnnotation(name = "Modify CDT environment variable.", description = "Modify (remove, replace, prepend, append) a value of environment variable in CDT configrations.")
public class ModifyEnvironmentVariableAction implements MigrationAction, MigrationPostInitializationValidator {

	/**
	 * Maps each operation onto the IEnvironmentVariable operation code that perform passes to
	 * addVariable.
	 */
	public enum EnvironmentVariableOperation {
		REPLACE(IEnvironmentVariable.ENVVAR_REPLACE), //
		REMOVE(IEnvironmentVariable.ENVVAR_REMOVE), //
		PREPEND(IEnvironmentVariable.ENVVAR_PREPEND), //
		APPEND(IEnvironmentVariable.ENVVAR_APPEND);

		private final int code;

		private EnvironmentVariableOperation(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}

	@MigrationPropertyAnnotation(description = "The 'remove' operation removes variable." //
			+ "\nThe 'replace' operation replaces current value of variable." //
			+ "\nThe 'prepend' and 'append' operations prepends and appends replaces target value to current" //
			+ "value of variable using OS specific path separator.")
	private EnvironmentVariableOperation operation;

	@MigrationPropertyAnnotation(description = "The name of variable")
	private String variableName;

	private static final String VARIABLE_VALUE = "variableValue"; //$NON-NLS-1$
	@MigrationPropertyAnnotation(name = VARIABLE_VALUE, description = "The value of variable. Required for all operation except the remove", minOccurs = 0)
	private String variableValue;

	@Override
	public IStatus validate() {
		// REMOVE accepts a null value. REPLACE, PREPEND and APPEND fail validation with a
		// property-expected status naming variableValue. Only null is checked, so an empty string
		// passes.
		if (operation != EnvironmentVariableOperation.REMOVE) {
			if (variableValue == null) {
				return MigrationsAssert.propertyExpected(VARIABLE_VALUE);
			}
		}
		return Status.OK_STATUS;
	}

	@Override
	public void perform(IProject project, IProgressMonitor progressMonitor) throws CoreException {
		int code = operation.getCode();
		ICProjectDescriptionManager descriptionManager = CoreModel.getDefault().getProjectDescriptionManager();
		IContributedEnvironment environment = CCorePlugin.getDefault().getBuildEnvironmentManager()
				.getContributedEnvironment();

		// Passing true requests a writable description, which is needed for the environment
		// changes to be saved by setProjectDescription afterwards.
		ICProjectDescription descriptor = descriptionManager.getProjectDescription(project, true);
		for (ICConfigurationDescription cfg : descriptor.getConfigurations()) {
			// File.pathSeparator is the delimiter for joining the new value to the current one
			// during PREPEND and APPEND. It is ':' on Linux and ';' on Windows. For example,
			// appending "/opt/bin" to "/usr/bin" on Linux gives "/usr/bin:/opt/bin".
			environment.addVariable(variableName, variableValue, code, File.pathSeparator, cfg);
		}
		// Writes the modified description back to the project. Without this call the
		// per-configuration changes made above would not be stored.
		descriptionManager.setProjectDescription(project, descriptor, false, progressMonitor);
	}
}
