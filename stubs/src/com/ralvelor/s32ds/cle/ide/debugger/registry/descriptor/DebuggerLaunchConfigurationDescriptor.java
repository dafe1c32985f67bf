/*
 * Stand-in for the IDE's debugger registry, members the migration plug-in calls only.
 */
package com.ralvelor.s32ds.cle.ide.debugger.registry.descriptor;

/**
 * The debugger a launch configuration type belongs to.
 */
public class DebuggerLaunchConfigurationDescriptor {

    private final String debuggerId;

    public DebuggerLaunchConfigurationDescriptor(String debuggerId) {
        this.debuggerId = debuggerId;
    }

    public String getDebuggerId() {
        return debuggerId;
    }
}
