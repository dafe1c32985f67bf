/*
 * Migration condition that is true when a descriptor for the inherited sdkId is registered and the
 * availability checker reports an OK status for it; the project argument is not consulted.
 */
package com.ralvelor.s32ds.cle.cdt.migration.conditions.sdk;

import com.ralvelor.s32ds.cle.cdt.migration.sdk.SdkMigrationBase;
import com.ralvelor.s32ds.cle.cdt.sdk.core.checkers.SdkAvailabilityChecker;
import com.ralvelor.s32ds.cle.runtime.migration.annotation.MigrationEntityAnnotation;
import com.ralvelor.s32ds.cle.runtime.migration.condition.MigrationCondition;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.SdkDescriptors;

import org.eclipse.core.resources.IProject;

/**
 * The condition for SDK.
 */
@MigrationEntityAnnotation(name = "Checks if the SDK exists.", description = "Checks if the SDK with specified ID exists.")
public class SdkExistsCondition extends SdkMigrationBase implements MigrationCondition {

    @Override
    public boolean match(IProject project) {
        SdkDescriptor targetSdk = SdkDescriptors.getSdkDescriptor(sdkId);
        // The null check comes first because an unknown ID yields no descriptor; a registered SDK
        // for which the checker returns a non-OK status also gives false.
        if (targetSdk != null && SdkAvailabilityChecker.checkAvailability(targetSdk.getId()).isOK()) {
            return true;
        }
        return false;
    }
}
