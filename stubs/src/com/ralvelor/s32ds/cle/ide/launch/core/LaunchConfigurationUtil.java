/*
 * Stand-in for the IDE's launch bundle, members the migration plug-in calls only.
 */
package com.ralvelor.s32ds.cle.ide.launch.core;

import com.ralvelor.s32ds.cle.ide.debugger.registry.core.DebuggerLaunchConfigurationDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceCoreDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.DeviceDescriptors;
import com.ralvelor.s32ds.cle.stubs.HostData;

import java.util.Properties;

/**
 * Launch configuration helpers.
 */
public final class LaunchConfigurationUtil {

    private static final String DEFAULT_GDB_CLIENT = "gdb"; //$NON-NLS-1$
    /**
     * The GDB client for each toolchain (data/gdbclients.properties: toolchain ID=architecture;client).
     */
    private static final Properties GDB_CLIENTS = HostData.load("gdbclients.properties"); //$NON-NLS-1$

    private LaunchConfigurationUtil() {
    }

    /**
     * Returns the GDB client of the toolchain (or a toolchain made from it) when the debugger is
     * known and the core has the toolchain's architecture; "gdb" otherwise.
     */
    public static String getGDBClientValue(String deviceCoreId, String debuggerId, String toolchainId) {
        DeviceCoreDescriptor core = DeviceDescriptors.getDeviceRegistry().getDeviceCoreDescriptor(deviceCoreId);
        if (core == null || !DebuggerLaunchConfigurationDescriptors.getDebuggerLaunchConfigurationRegistry()
                .isDebugger(debuggerId)) {
            return DEFAULT_GDB_CLIENT;
        }
        return GDB_CLIENTS.stringPropertyNames().stream().filter(toolchainId::startsWith)
                .map(id -> GDB_CLIENTS.getProperty(id).split(";", 2)) //$NON-NLS-1$
                .filter(client -> client[0].equals(core.getArchitecture())).map(client -> client[1]).findFirst()
                .orElse(DEFAULT_GDB_CLIENT);
    }
}
