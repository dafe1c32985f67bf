/*
 * Launch configuration migration for s32debugger configurations. It first takes the device core ID
 * from the configuration's own deviceCoreId attribute and, if that is absent, from its separate
 * device and core attributes. It then stores the GDB client value that LaunchConfigurationUtil
 * computes for that core, the s32debugger ID and the target toolchain in the GDB debug name
 * attribute.
 */
package com.ralvelor.s32ds.cle.cdt.migration.entities.lc;

import com.ralvelor.s32ds.cle.ide.launch.core.LaunchConfigurationUtil;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceCoreDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.DeviceDescriptors;

import java.util.List;
import java.util.Optional;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

/**
 * Migration for launch configurations.
 */
public class S32DebuggerLaunchConfigurationMigrationEntity extends AbstractLaunchConfigurationMigrationEntity {

    /**
     * Attribute keys read from the launch configuration: a device ID and core name pair, and the
     * combined device core ID.
     */
    private static final String COM_NXP_S32DS_DEBUG_IDE_S32DEBUGGER_CORE_CORE = "com.ralvelor.s32ds.debug.ide.s32debugger.core.core"; //$NON-NLS-1$
    private static final String COM_NXP_S32DS_DEBUG_IDE_S32DEBUGGER_CORE_DEVICE = "com.ralvelor.s32ds.debug.ide.s32debugger.core.device"; //$NON-NLS-1$
    private static final String COM_NXP_S32DS_DEBUG_IDE_S32DEBUGGER_CORE_DEVICE_CORE_ID = "com.ralvelor.s32ds.debug.ide.s32debugger.core.deviceCoreId"; //$NON-NLS-1$

    private static final String ATTR_S32_DEB = "org.eclipse.cdt.dsf.gdb.DEBUG_NAME"; //$NON-NLS-1$
    private static final String S32_DEBUGGER_CONFIG_TYPE = "com.ralvelor.s32ds.debug.ide.s32debugger.core.s32DebuggerLaunchConfigurationType"; //$NON-NLS-1$
    
    private static final String S32_DEBUGGER = "s32debugger"; //$NON-NLS-1$

   
    @Override
    public String getConfigurationTypeId() {
        return S32_DEBUGGER_CONFIG_TYPE;
    }

    @Override
    protected String getDebuggerId() {
        return S32_DEBUGGER;
    }
    
    @Override
    protected IStatus migrateWorkingCopy(ILaunchConfigurationWorkingCopy workingCopy, IProject project, String targetToolchain) throws CoreException {
        
        String deviceCoreId = workingCopy.getAttribute(COM_NXP_S32DS_DEBUG_IDE_S32DEBUGGER_CORE_DEVICE_CORE_ID, ""); //$NON-NLS-1$
        
        // An empty device core ID means the attribute is absent, so the core is recovered from the
        // device and core name pair; if that also fails, the migration is cancelled before this
        // copy is saved.
        if(deviceCoreId.isEmpty()) {
            // try to get device and core 
            deviceCoreId = getBackwardCompatibilityDeviceCoreId(workingCopy);
            if(deviceCoreId.isEmpty()) {
                return Status.CANCEL_STATUS;
            }
        }
        
        String gdbClientValue = LaunchConfigurationUtil.getGDBClientValue(deviceCoreId, getDebuggerId(), targetToolchain);
        
        workingCopy.setAttribute(ATTR_S32_DEB, gdbClientValue);
        return Status.OK_STATUS;
    }
    
    /**
     * Resolves a device core ID by listing the device's cores in the device registry and picking
     * one whose name equals the stored core name; any missing step yields an empty string, which
     * migrateWorkingCopy treats as failure.
     */
    private static String getBackwardCompatibilityDeviceCoreId(ILaunchConfigurationWorkingCopy workingCopy) throws CoreException {
        String deviceId = workingCopy.getAttribute(COM_NXP_S32DS_DEBUG_IDE_S32DEBUGGER_CORE_DEVICE, ""); //$NON-NLS-1$
        String coreName = workingCopy.getAttribute(COM_NXP_S32DS_DEBUG_IDE_S32DEBUGGER_CORE_CORE, ""); //$NON-NLS-1$
        
        if(deviceId.isEmpty() || coreName.isEmpty()) {
            return ""; //$NON-NLS-1$
        }
        
        List<DeviceCoreDescriptor> deviceCoreDescriptorsByDeviceId = DeviceDescriptors.getDeviceRegistry().getDeviceCoreDescriptorsByDeviceId(deviceId);
        
        // findAny may return any one of several cores with the same name; for example, device D
        // with cores c0 and c1 and stored core c1 resolves to the ID of the c1 descriptor.
        Optional<DeviceCoreDescriptor> matchingCore = deviceCoreDescriptorsByDeviceId.stream().filter((coreDescriptor) -> {
            return coreName.equals(coreDescriptor.getName());
        }).findAny();

        if (!matchingCore.isPresent()) {
            return ""; //$NON-NLS-1$
        }
        
        String deviceCoreId = matchingCore.get().getId();

        if(deviceCoreId.isEmpty()) {
            return ""; //$NON-NLS-1$
        }
                
        return deviceCoreId;    
    }

}
