/*
 * Sets the GDB client name in S32 debugger launch configurations. The device core ID comes from
 * the configuration's own deviceCoreId attribute. When that attribute is empty, the code looks up
 * the core in the device registry using the stored device ID and core name. The core ID, the
 * s32debugger ID and the target toolchain then select the client through LaunchConfigurationUtil.
 * That client is written into the debugger name attribute unless it equals the default "gdb".
 */
package com.ralvelor.s32ds.cle.cdt.migration.actions.launch;

import com.ralvelor.s32ds.cle.cdt.internal.migration.CdtMigrationActivator;
import com.ralvelor.s32ds.cle.cdt.internal.migration.Messages;
import com.ralvelor.s32ds.cle.ide.launch.core.LaunchConfigurationUtil;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceCoreDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.DeviceDescriptors;
import com.ralvelor.s32ds.cle.runtime.migration.annotation.MigrationEntityAnnotation;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.osgi.util.NLS;

/**
 * Migration action updates S32Debugger launch configurations.
 */
@MigrationEntityAnnotation(name = "Update S32 debugger launch configuration.", description = "Update S32 debugger launch configuration for specified toolchain ID.")
public class UpdateS32DebuggerLaunchConfigurationAction extends UpdateLaunchConfigurationActionBase {
	/**
	 * Used as the default value for attribute reads, so an absent attribute comes back as an empty
	 * string rather than null, which the isEmpty checks rely on.
	 */
	private static final String EMPTY_STRING = "";
	private static final String DEBUGGER_ATTRIBUTE_NAME = "org.eclipse.cdt.dsf.gdb.DEBUG_NAME";
	private static final String S32DEBUGGER_ID = "s32debugger";
	private static final String S32DEBUGGER_CONFIG_TYPE = "com.ralvelor.s32ds.debug.ide.s32debugger.core.s32DebuggerLaunchConfigurationType";
	private static final String S32DEBUGGER_CORE_CORE = "com.ralvelor.s32ds.debug.ide.s32debugger.core.core";
	private static final String S32DEBUGGER_CORE_DEVICE = "com.ralvelor.s32ds.debug.ide.s32debugger.core.device";
	private static final String S32DEBUGGER_CORE_DEVICE_CORE_ID = "com.ralvelor.s32ds.debug.ide.s32debugger.core.deviceCoreId";

	@Override
	public String getConfigurationTypeId() {
		return S32DEBUGGER_CONFIG_TYPE;
	}

	@Override
	protected String getDebuggerId() {
		return S32DEBUGGER_ID;
	}

	@Override
	protected void migrateWorkingCopy(ILaunchConfigurationWorkingCopy workingCopy, IProject project,
			String targetToolchain) throws CoreException {
		String deviceCoreId = workingCopy.getAttribute(S32DEBUGGER_CORE_DEVICE_CORE_ID, EMPTY_STRING);
		// Configurations without a deviceCoreId attribute fall back to resolving the core from the
		// separate device and core name attributes.
		if (deviceCoreId.isEmpty()) {
			// Fallback to find device core id
			deviceCoreId = getBackwardCompatibilityDeviceCoreId(workingCopy);
			if (deviceCoreId == null) {
				// If neither source yields a core ID, the action fails with an error naming the
				// configuration. Configurations of the project handled earlier are already saved,
				// and later ones are not touched.
				throw new CoreException(CdtMigrationActivator.getInstance().createError(
						NLS.bind(Messages.UpdateS32DebuggerLaunchConfigurationAction_cannot_fetch_device_core_id_for_0_launch_configuration, //
								workingCopy.getName())));
			}
		}
		String gdbClientValue = LaunchConfigurationUtil.getGDBClientValue(deviceCoreId, getDebuggerId(), targetToolchain);
		if (!DEBUGGER_DEBUG_NAME_DEFAULT.equals(gdbClientValue)) {
			// When the client is the default "gdb", an existing attribute value is kept unchanged.
			workingCopy.setAttribute(DEBUGGER_ATTRIBUTE_NAME, gdbClientValue);
		}
	}

	/**
	 * Returns null if either the device or the core attribute is empty, or if no core of that
	 * device in the registry has the stored name. When several cores share the name, findAny may
	 * return the ID of any of them.
	 */
	private static String getBackwardCompatibilityDeviceCoreId(ILaunchConfigurationWorkingCopy workingCopy)
			throws CoreException {
		String deviceId = workingCopy.getAttribute(S32DEBUGGER_CORE_DEVICE, EMPTY_STRING);
		String coreName = workingCopy.getAttribute(S32DEBUGGER_CORE_CORE, EMPTY_STRING);
		if (deviceId.isEmpty() || coreName.isEmpty()) {
			return null;
		}
		return DeviceDescriptors.getDeviceRegistry().getDeviceCoreDescriptorsByDeviceId(deviceId).stream()
				.filter(d -> coreName.equals(d.getName())).findAny().map(DeviceCoreDescriptor::getId).orElse(null);

	}

}
