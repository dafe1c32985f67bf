/*
 * Updates every launch configuration that belongs to a project and has a given launch type, and
 * leaves the choice of attribute changes to subclasses. perform collects the matching
 * configurations through getLaunchConfigurations. It hands each working copy, with the project and
 * the toolchainId property, to migrateWorkingCopy, then saves it. After all configurations are
 * saved, it deletes the project's outdated GDB path markers. Subclasses supply the launch type ID
 * and the debugger ID; toolchainId is never assigned within this class.
 */
package com.ralvelor.s32ds.cle.cdt.migration.actions.launch;

import com.ralvelor.s32ds.cle.runtime.migration.action.MigrationAction;
import com.ralvelor.s32ds.cle.runtime.migration.annotation.MigrationPropertyAnnotation;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

/**
 * Migration action updates base attributes of launch configurations.
 */
public abstract class UpdateLaunchConfigurationActionBase implements MigrationAction {

	/**
	 * Marker type that is deleted after a successful update. Lookup covers the project and its
	 * members at any depth, but not subtypes of this marker.
	 */
	private static final String GDB_PATH_OUTDATED_MARKER = "com.ralvelor.s32ds.cle.debug.s32debugger.gdb.path.invalid.launch.marker";
	/**
	 * When the computed GDB client equals this name, subclasses leave the debugger name attribute
	 * untouched.
	 */
	protected static final String DEBUGGER_DEBUG_NAME_DEFAULT = "gdb";

	@MigrationPropertyAnnotation(description = "The toolchain ID to update.")
	private String toolchainId;

	@Override
	public void perform(IProject project, IProgressMonitor monitor) throws CoreException {
		List<ILaunchConfiguration> launchConfigurations = getLaunchConfigurations(project.getName());
		// With no matching configurations the method returns early, so the markers also stay in
		// place.
		if (launchConfigurations.isEmpty()) {
			return;
		}

		for (ILaunchConfiguration configuration : launchConfigurations) {
			ILaunchConfigurationWorkingCopy workingCopy = configuration.getWorkingCopy();
			migrateWorkingCopy(workingCopy, project, toolchainId);
			// Edits live only in the working copy until doSave writes them back. A CoreException
			// from any configuration ends the loop, so later configurations are not updated and
			// the markers are kept.
			workingCopy.doSave();
		}
		removeMarker(project);
	}

	protected abstract void migrateWorkingCopy(ILaunchConfigurationWorkingCopy workingCopy, IProject project,
			String targetToolchain) throws CoreException;

	protected abstract String getDebuggerId();

	protected abstract String getConfigurationTypeId();

	/**
	 * Gets launch configuration list based on project name and configuration type.
	 */
	protected List<ILaunchConfiguration> getLaunchConfigurations(String projectName) throws CoreException {
		List<ILaunchConfiguration> configurations = new ArrayList<>();

		ILaunchConfiguration[] launchConfigurations = DebugPlugin.getDefault().getLaunchManager()
				.getLaunchConfigurations();
		for (ILaunchConfiguration launchConfiguration : launchConfigurations) {
			// Configurations without the CDT project attribute read as an empty string, so they
			// never match a named project. Both the project name and the launch type ID must
			// match.
			if (launchConfiguration.getAttribute("org.eclipse.cdt.launch.PROJECT_ATTR", "") //$NON-NLS-1$ //$NON-NLS-2$
					.equals(projectName)
					&& launchConfiguration.getType().getIdentifier().equals(getConfigurationTypeId())) {
				configurations.add(launchConfiguration);
			}
		}
		return configurations;
	}

	private static void removeMarker(IProject project) throws CoreException {
		IMarker[] markers = project.findMarkers(GDB_PATH_OUTDATED_MARKER, false, IProject.DEPTH_INFINITE);
		for (IMarker marker : markers) {
			marker.delete();
		}
	}

}
