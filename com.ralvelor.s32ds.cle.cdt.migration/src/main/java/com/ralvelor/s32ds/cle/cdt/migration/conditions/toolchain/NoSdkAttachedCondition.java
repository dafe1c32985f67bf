/*
 * Migration condition that is true when the project has no attached SDKs, the negation of the
 * attach registry's lookup by project name.
 */
package com.ralvelor.s32ds.cle.cdt.migration.conditions.toolchain;

import com.ralvelor.s32ds.cle.cdt.sdk.core.attach.SdkAttachDataHolder;
import com.ralvelor.s32ds.cle.runtime.migration.annotation.MigrationEntityAnnotation;
import com.ralvelor.s32ds.cle.runtime.migration.condition.MigrationCondition;

import org.eclipse.core.resources.IProject;

@MigrationEntityAnnotation(name = "Checks if SDK not attached to a project.", description = "Checks if the project has not attached SDK.")
public class NoSdkAttachedCondition implements MigrationCondition {

    @Override
    public boolean match(IProject project) {
        // The lookup is keyed by the project name, whereas SdkAttachedCondition passes the project
        // object.
        return !SdkAttachDataHolder.hasProjectAttachedSdks(project.getName());
    }
}
