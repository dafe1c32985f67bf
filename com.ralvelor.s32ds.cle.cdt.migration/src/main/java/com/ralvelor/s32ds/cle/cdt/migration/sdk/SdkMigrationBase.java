package com.ralvelor.s32ds.cle.cdt.migration.sdk;

import com.ralvelor.s32ds.cle.runtime.migration.annotation.MigrationPropertyAnnotation;

/**
 * Base of the SDK actions and conditions: holds the ID of the SDK they work on.
 */
public abstract class SdkMigrationBase {

    @MigrationPropertyAnnotation(description = "The ID of SDK.")
    protected String sdkId;
}
