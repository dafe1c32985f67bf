/*
 * Base for SDK migrations that accepts a migration only when the payload carries a project that
 * exists; otherwise applicable answers with the cancel status, and subclasses supply migrate.
 */
package com.ralvelor.s32ds.cle.cdt.migration.entities.sdk;

import com.ralvelor.s32ds.cle.runtime.migration.entity.MigrationEntity;

import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public abstract class AbstractSdkMigrationEntity implements MigrationEntity{

    @Override
    public IStatus applicable(String sourceId, String targetId, Map<String, Object> payload) {
        IProject project = (IProject) payload.get("s32ds.migration.payload.attributes.project");
        if (project == null || !project.exists()) {
            return Status.CANCEL_STATUS;
        }
        return Status.OK_STATUS;
    }

}
