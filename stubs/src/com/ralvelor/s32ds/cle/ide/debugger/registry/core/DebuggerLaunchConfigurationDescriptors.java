/*
 * Stand-in for the IDE's debugger registry, members the migration plug-in calls only.
 */
package com.ralvelor.s32ds.cle.ide.debugger.registry.core;

import com.ralvelor.s32ds.cle.ide.debugger.registry.descriptor.DebuggerLaunchConfigurationDescriptor;
import com.ralvelor.s32ds.cle.stubs.HostData;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Which debugger each launch configuration type belongs to (data/debuggers.properties:
 * launch configuration type ID=debugger ID).
 */
public final class DebuggerLaunchConfigurationDescriptors {

    private static final DebuggerLaunchConfigurationDescriptors REGISTRY = new DebuggerLaunchConfigurationDescriptors();
    private final Properties debuggers = HostData.load("debuggers.properties"); //$NON-NLS-1$

    private DebuggerLaunchConfigurationDescriptors() {
    }

    public static DebuggerLaunchConfigurationDescriptors getDebuggerLaunchConfigurationRegistry() {
        return REGISTRY;
    }

    public List<DebuggerLaunchConfigurationDescriptor> getDebuggerLaunchConfigurationDescriptorsByLaunchId(
            String launchConfigurationTypeId) {
        List<DebuggerLaunchConfigurationDescriptor> descriptors = new ArrayList<>();
        if (debuggers.containsKey(launchConfigurationTypeId)) {
            descriptors.add(new DebuggerLaunchConfigurationDescriptor(debuggers.getProperty(launchConfigurationTypeId)));
        }
        return descriptors;
    }

    public boolean isDebugger(String debuggerId) {
        return debuggers.containsValue(debuggerId);
    }
}
