/*
 * Launch configuration migration for configurations of the pne debugger type. It sets the GDB
 * debug name attribute of each working copy to the GDB client value that LaunchConfigurationUtil
 * derives from the project's device core ID, the pne debugger ID and the target toolchain.
 */
package com.ralvelor.s32ds.cle.cdt.migration.entities.lc;

import com.freescale.s32ds.cross.core.ProjectContextSettings;
import com.ralvelor.s32ds.cle.ide.launch.core.LaunchConfigurationUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

public class PneDebuggerLaunchConfigurationMigrationEntity extends AbstractLaunchConfigurationMigrationEntity {
 
    private static final String PNE_DEBUGGER = "pne"; //$NON-NLS-1$
    private static final String PNE_DEBUGGER_LAUNCH_CONFIGURATION_TYPE = "com.pemicro.debug.gdbjtag.pne.launchConfigurationType"; //$NON-NLS-1$
    private static final String ATTR_PNE_DEB = "org.eclipse.cdt.dsf.gdb.DEBUG_NAME"; //$NON-NLS-1$

   @Override
    public String getConfigurationTypeId() {
        return PNE_DEBUGGER_LAUNCH_CONFIGURATION_TYPE;
    }

    @Override
    protected String getDebuggerId() {
        return PNE_DEBUGGER;
    }
        

    @Override
    protected IStatus migrateWorkingCopy(ILaunchConfigurationWorkingCopy workingCopy, IProject project,
            String targetToolchain) throws CoreException {

        ProjectContextSettings projectContextSettings = new ProjectContextSettings(project);
        // The device core comes from the project's context settings, not from the launch
        // configuration as it does in the s32debugger variant.
        String projectDeviceCoreId = projectContextSettings.getAttributeByKey("com.ralvelor.s32ds.cle.runtime.hardware.registry.deviceCore.id"); //$NON-NLS-1$

        if(projectDeviceCoreId == null || projectDeviceCoreId.isEmpty()) {
            // Without a device core no GDB client can be chosen, so the whole migration is
            // cancelled and this copy is left unsaved.
            return Status.CANCEL_STATUS;
        }

        String gdbClientValue = LaunchConfigurationUtil.getGDBClientValue(projectDeviceCoreId, getDebuggerId(), targetToolchain); 
        
        workingCopy.setAttribute(ATTR_PNE_DEB, gdbClientValue);
        return Status.OK_STATUS;
    }
   
}
