/*
 * Stand-in for the IDE's SDK bundles, members the migration plug-in calls only.
 */
package com.ralvelor.s32ds.cle.runtime.sdk.registry.core;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkDescriptor;
import com.ralvelor.s32ds.cle.stubs.HostData;

import java.util.Properties;

/**
 * The SDKs the IDE knows (data/sdks.properties: ID=folder).
 */
public final class SdkDescriptors {

    private static final Properties SDKS = HostData.load("sdks.properties"); //$NON-NLS-1$

    private SdkDescriptors() {
    }

    /**
     * Returns the SDK, or null when the IDE does not know it.
     */
    public static SdkDescriptor getSdkDescriptor(String id) {
        String location = id == null ? null : SDKS.getProperty(id);
        return location == null ? null : new SdkDescriptor(id, location);
    }
}
