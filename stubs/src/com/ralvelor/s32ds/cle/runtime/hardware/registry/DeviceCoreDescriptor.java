/*
 * Stand-in for the IDE's device registry, members the migration plug-in calls only.
 */
package com.ralvelor.s32ds.cle.runtime.hardware.registry;

/**
 * A core of a device: its ID, its name and its architecture.
 */
public class DeviceCoreDescriptor {

    private final String id;
    private final String name;
    private final String architecture;

    public DeviceCoreDescriptor(String id, String name, String architecture) {
        this.id = id;
        this.name = name;
        this.architecture = architecture;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getArchitecture() {
        return architecture;
    }
}
