/*
 * Migration condition that is true when the SDK named by sdkId, a field inherited from
 * SdkMigrationBase, is attached to the given project.
 */
package com.ralvelor.s32ds.cle.cdt.migration.conditions.sdk;

import com.ralvelor.s32ds.cle.cdt.migration.sdk.SdkMigrationBase;
import com.ralvelor.s32ds.cle.cdt.sdk.core.attach.SdkAttachDataHolder;
import com.ralvelor.s32ds.cle.runtime.migration.annotation.MigrationEntityAnnotation;
import com.ralvelor.s32ds.cle.runtime.migration.condition.MigrationCondition;

import org.eclipse.core.resources.IProject;

/**
 * The condition for SDK.
 */
@MigrationEntityAnnotation(name = "Checks if the SDK attached to a project.", description = "Checks if the SDK with specified ID attached to a project.")
public class SdkAttachedCondition extends SdkMigrationBase implements MigrationCondition {

    @Override
    public boolean match(IProject project) {
        // The check is left entirely to SdkAttachDataHolder and passes the project object itself
        // rather than its name.
        return SdkAttachDataHolder.isSdkAttachedToProject(sdkId, project);
    }
}
