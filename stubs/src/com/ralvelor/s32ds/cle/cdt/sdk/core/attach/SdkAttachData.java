/*
 * Stand-in for the IDE's SDK bundles, members the migration plug-in calls only.
 */
package com.ralvelor.s32ds.cle.cdt.sdk.core.attach;

/**
 * An SDK attached to a project.
 */
public class SdkAttachData {

    private final String sdkId;

    public SdkAttachData(String sdkId) {
        this.sdkId = sdkId;
    }

    public String getSdkId() {
        return sdkId;
    }
}
