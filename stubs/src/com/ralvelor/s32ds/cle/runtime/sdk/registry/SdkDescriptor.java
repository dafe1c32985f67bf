/*
 * Stand-in for the IDE's SDK bundles, members the migration plug-in calls only.
 */
package com.ralvelor.s32ds.cle.runtime.sdk.registry;

/**
 * An SDK: its ID and its folder (null for an SDK the IDE does not know).
 */
public class SdkDescriptor {

    private final String id;
    private final String location;

    public SdkDescriptor(String id, String location) {
        this.id = id;
        this.location = location;
    }

    public String getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }
}
