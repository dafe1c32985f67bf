/*
 * Stand-in for the IDE's device registry, members the migration plug-in calls only.
 */
package com.ralvelor.s32ds.cle.runtime.hardware.registry.core;

import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceCoreDescriptor;
import com.ralvelor.s32ds.cle.stubs.HostData;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

/**
 * The devices the IDE knows and their cores (data/devices.properties:
 * device ID=core ID:core name:architecture,...).
 */
public final class DeviceDescriptors {

    private static final DeviceDescriptors REGISTRY = new DeviceDescriptors();
    private final Properties devices = HostData.load("devices.properties"); //$NON-NLS-1$

    private DeviceDescriptors() {
    }

    public static DeviceDescriptors getDeviceRegistry() {
        return REGISTRY;
    }

    /**
     * Returns the cores of the device, none for an unknown device.
     */
    public List<DeviceCoreDescriptor> getDeviceCoreDescriptorsByDeviceId(String deviceId) {
        return Arrays.stream(devices.getProperty(deviceId, "").split(",")).filter(core -> !core.isEmpty()) //$NON-NLS-1$ //$NON-NLS-2$
                .map(core -> core.split(":")).map(c -> new DeviceCoreDescriptor(c[0], c[1], c[2])) //$NON-NLS-1$
                .collect(Collectors.toList());
    }

    /**
     * Returns the core with the ID, of any device, or null.
     */
    public DeviceCoreDescriptor getDeviceCoreDescriptor(String id) {
        return devices.stringPropertyNames().stream().flatMap(d -> getDeviceCoreDescriptorsByDeviceId(d).stream())
                .filter(core -> core.getId().equals(id)).findFirst().orElse(null);
    }
}
