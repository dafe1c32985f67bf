/*
 * Writes one contributed build environment variable across a CDT project. migrate takes a writable
 * project description, adds the variable with the replace operation to each configuration, then
 * sets the description back, returning the CoreException status if saving fails. A missing or
 * non-existent project cancels before anything is read.
 */
package com.ralvelor.s32ds.cle.cdt.migration.entities.toolchains;

import com.ralvelor.s32ds.cle.runtime.migration.entity.MigrationEntity;

import java.io.File;
import java.util.Map;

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

/**
 * Sets the build environment variable named by the source id to the target
 * value in every configuration of the project.
 */
public class ReplaceEnvironmentMigrationEntity implements MigrationEntity {

	@Override
	public IStatus migrate(String source, String target, Map<String, Object> attributes, IProgressMonitor monitor) {
		IProject project = (IProject) attributes.get("s32ds.migration.payload.attributes.project"); //$NON-NLS-1$

		if ((project == null) || (!project.exists())) {
			return Status.CANCEL_STATUS;
		}

		ICProjectDescriptionManager mngr = CoreModel.getDefault().getProjectDescriptionManager();
		IContributedEnvironment buildEnv = CCorePlugin.getDefault().getBuildEnvironmentManager()
				.getContributedEnvironment();
		// Writable, so the added variables are held on this copy until setProjectDescription
		// stores it.
		ICProjectDescription descriptor = mngr.getProjectDescription(project, true);
		for (ICConfigurationDescription cfg : descriptor.getConfigurations()) {
			// ENVVAR_REPLACE makes the target the whole value rather than appending or prepending;
			// the delimiter is the platform path separator, ";" on Windows and ":" elsewhere.
			buildEnv.addVariable(source, target, IEnvironmentVariable.ENVVAR_REPLACE, File.pathSeparator, cfg);
		}
		try {
			mngr.setProjectDescription(project, descriptor, false, null);
		} catch (CoreException e) {
			return e.getStatus();
		}
		return Status.OK_STATUS;
	}

	/**
	 * Always OK; the project check happens in migrate instead.
	 */
	@Override
	public IStatus applicable(String sourceId, String targetId, Map<String, Object> attributes) {
		return Status.OK_STATUS;
	}

}
