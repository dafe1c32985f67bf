/*
 * Sets the GDB client name in PNE launch configurations of a project. It reads the device core ID
 * from the project's context settings rather than from the launch configuration. It then asks
 * LaunchConfigurationUtil for the client matching that core, the pne debugger ID and the target
 * toolchain. It writes the result into the debugger name attribute unless it equals the default
 * "gdb".
 */
package com.ralvelor.s32ds.cle.cdt.migration.actions.launch;

import com.freescale.s32ds.cross.core.ProjectContextSettings;
import com.ralvelor.s32ds.cle.cdt.internal.migration.CdtMigrationActivator;
import com.ralvelor.s32ds.cle.cdt.internal.migration.Messages;
import com.ralvelor.s32ds.cle.ide.launch.core.LaunchConfigurationUtil;
import com.ralvelor.s32ds.cle.runtime.migration.annotation.MigrationEntityAnnotation;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.osgi.util.NLS;

/**
 * Migration action updates PNE launch configurations.
 */
@MigrationEntityAnnotation(name = "Update PNE debugger launch configuration.", description = "Update PNE debugger launch configuration for specified toolchain ID.")
public class UpdatePneLaunchConfigurationAction extends UpdateLaunchConfigurationActionBase {

	private static final String ATTR_PNE_DEB = "org.eclipse.cdt.dsf.gdb.DEBUG_NAME"; //$NON-NLS-1$

	@Override
	public String getConfigurationTypeId() {
		return "com.pemicro.debug.gdbjtag.pne.launchConfigurationType";
	}

	@Override
	protected String getDebuggerId() {
		return "pne";
	}

	@Override
	protected void migrateWorkingCopy(ILaunchConfigurationWorkingCopy workingCopy, IProject project,
			String targetToolchain) throws CoreException {
		// Every configuration of the project reads the same project setting, so the result is
		// identical for each working copy.
		ProjectContextSettings projectContextSettings = new ProjectContextSettings(project);

		String deviceCoreId = projectContextSettings
				.getAttributeByKey("com.ralvelor.s32ds.cle.runtime.hardware.registry.deviceCore.id"); //$NON-NLS-1$
		if (deviceCoreId == null || deviceCoreId.isEmpty()) {
			// A missing or empty core ID fails on the first configuration, before any
			// configuration of this project has been saved. The error message names the project.
			throw new CoreException(CdtMigrationActivator.getInstance().createError(
					NLS.bind(Messages.UpdatePneLaunchConfigurationAction_cannot_fetch_devicecoreid_attribute_for_project_0, //
							project.getName())));
		}
		String gdbClientValue = LaunchConfigurationUtil.getGDBClientValue(deviceCoreId, getDebuggerId(), targetToolchain);

		// If the computed client is the default "gdb", the attribute is left as it was and is not
		// reset.
		if (!DEBUGGER_DEBUG_NAME_DEFAULT.equals(gdbClientValue)) {
			workingCopy.setAttribute(ATTR_PNE_DEB, gdbClientValue);
		}
	}

}
