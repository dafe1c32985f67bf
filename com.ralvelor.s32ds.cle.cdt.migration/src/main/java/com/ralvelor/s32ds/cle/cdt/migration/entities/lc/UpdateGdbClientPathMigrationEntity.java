/*
 * Rewrites the GDB client entry of the launch configurations bound to a project.
 * getLaunchConfigurations picks the workspace launch configurations whose project attribute names
 * the project, and migrateWorkingCopy sets the debug-name attribute on each working copy from
 * resolveGdbPath. That value is built from the project's device core, the toolchain of the
 * launch's build configuration and the debugger of the launch type when all three are known.
 * Otherwise the old stored value is translated through a fixed table of variable names, and an
 * empty result leaves the working copy untouched.
 */
package com.ralvelor.s32ds.cle.cdt.migration.entities.lc;

import com.freescale.s32ds.cross.core.ProjectContextSettings;
import com.ralvelor.s32ds.cle.ide.debugger.registry.core.DebuggerLaunchConfigurationDescriptors;
import com.ralvelor.s32ds.cle.ide.debugger.registry.descriptor.DebuggerLaunchConfigurationDescriptor;
import com.ralvelor.s32ds.cle.ide.launch.core.LaunchConfigurationUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

public class UpdateGdbClientPathMigrationEntity extends AbstractLaunchConfigurationMigrationEntity {

    private static final String GDB_DEBUG_NAME_ATTR = "org.eclipse.cdt.dsf.gdb.DEBUG_NAME";
    private static final String CONFIG_ID_ATTR = "org.eclipse.cdt.launch.PROJECT_BUILD_CONFIG_ID_ATTR";
    /**
     * Old GDB client path variables mapped to their replacements, filled once in the static block
     * and only read afterwards.
     */
    private static Map<String, String> oldGdbPathToNew = new HashMap<String, String>();

    static
    {
        oldGdbPathToNew.put("${S32DS_GDB_CLIENT_ARM32_EXECUTABLE_PATH}", "${S32DS_GDB_ARM32_PY}");
        oldGdbPathToNew.put("${S32DS_GDB_CLIENT_ARM64_EXECUTABLE_PATH}", "${S32DS_GDB_ARM64_PY}");
    }

    @Override
    protected String getConfigurationTypeId()
    {
        return "";
    }

    @Override
    protected String getDebuggerId()
    {
        return "";
    }

    @Override
    protected IStatus migrateWorkingCopy(ILaunchConfigurationWorkingCopy workingCopy, IProject project,
            String targetId) throws CoreException
    {
        String gdbClientValue = resolveGdbPath(workingCopy, project);

        // An empty value means no replacement was found, so the existing attribute is kept rather
        // than cleared.
        if (gdbClientValue.isEmpty())
        {
            return Status.OK_STATUS;
        }

        workingCopy.setAttribute(GDB_DEBUG_NAME_ATTR, gdbClientValue);
        return Status.OK_STATUS;
    }

    @Override
    protected List<ILaunchConfiguration> getLaunchConfigurations(String projectName) throws CoreException
    {
        List<ILaunchConfiguration> configurations = new ArrayList<ILaunchConfiguration>();
        for (ILaunchConfiguration launchConfiguration : DebugPlugin.getDefault().getLaunchManager()
                .getLaunchConfigurations())
        {
            // Compares the stored project name exactly; configurations without a project attribute
            // read as "" through the default.
            if (launchConfiguration.getAttribute("org.eclipse.cdt.launch.PROJECT_ATTR", "")
                    .equals(projectName))
                configurations.add(launchConfiguration);
        }
        return configurations;
    }

    private static String resolveGdbPath(ILaunchConfigurationWorkingCopy workingCopy, IProject project)
            throws CoreException
    {
        ProjectContextSettings projectContextSettings = new ProjectContextSettings(project);
        String deviceCoreId = projectContextSettings
                .getAttributeByKey("com.ralvelor.s32ds.cle.runtime.hardware.registry.deviceCore.id");
        // The build configuration id the launch was saved with; it selects which configuration's
        // toolchain is used below.
        String configId = workingCopy.getAttribute(CONFIG_ID_ATTR, "");
        String toolchainId = extractToolchainId(project, configId);
        String debuggerId = extractDebuggerId(workingCopy.getType());

        // deviceCoreId needs the null check as well, since the settings lookup has no default,
        // while the toolchain and debugger ids always come back as "" when unknown.
        if (deviceCoreId != null && !deviceCoreId.isEmpty() && !toolchainId.isEmpty() && !debuggerId.isEmpty())
        {
            // all ids known: take the current GDB client value for this combination
            return LaunchConfigurationUtil.getGDBClientValue(deviceCoreId, debuggerId, toolchainId);
        }
        else
        {
            // Falls back to the old value stored in the launch when any of the three ids is
            // missing.
            return resolveFromMap(workingCopy);
        }
    }

    private static String extractToolchainId(IProject project, String configId)
    {
        IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project);
        // Projects without managed build info have no configurations to search, so the toolchain
        // stays unknown.
        if (buildInfo == null)
        {
            return "";
        }
        IConfiguration[] configurations = buildInfo.getManagedProject().getConfigurations();

        // Picks the toolchain base id of the build configuration the launch refers to. Gives ""
        // when no configuration id matches, as for a project without managed build.
        return Arrays.stream(configurations).filter(cfg -> cfg.getId().equals(configId))
                .map(cfg -> cfg.getToolChain().getBaseId()).findFirst().orElse("");
    }

    private static String extractDebuggerId(ILaunchConfigurationType type)
    {
        String lcTypeId = type.getIdentifier();
        // Takes the debugger id of the first descriptor registered for this launch type id, or ""
        // when none is registered; with several descriptors, the registry's order decides.
        return DebuggerLaunchConfigurationDescriptors.getDebuggerLaunchConfigurationRegistry()
                .getDebuggerLaunchConfigurationDescriptorsByLaunchId(lcTypeId).stream()
                .map(DebuggerLaunchConfigurationDescriptor::getDebuggerId).findFirst().orElse("");
    }

    private static String resolveFromMap(ILaunchConfigurationWorkingCopy workingCopy) throws CoreException
    {
        String gdbOldValue = workingCopy.getAttribute(GDB_DEBUG_NAME_ATTR, "");
        if (gdbOldValue.isEmpty())
        {
            return gdbOldValue;
        }
        // Example: a stored "${S32DS_GDB_CLIENT_ARM64_EXECUTABLE_PATH}" yields
        // "${S32DS_GDB_ARM64_PY}"; any value not in the table yields "", so migrateWorkingCopy
        // keeps it as is.
        return oldGdbPathToNew.getOrDefault(gdbOldValue, "");
    }
}
