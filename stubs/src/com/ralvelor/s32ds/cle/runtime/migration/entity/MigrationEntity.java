/*
 * Stand-in for the migration framework's API (the host that loads the migration plug-in).
 */
package com.ralvelor.s32ds.cle.runtime.migration.entity;

import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

/**
 * A migration from a source ID to a target ID; the project is in the attributes under
 * "s32ds.migration.payload.attributes.project".
 */
public interface MigrationEntity {

    IStatus applicable(String sourceId, String targetId, Map<String, Object> attributes);

    IStatus migrate(String sourceId, String targetId, Map<String, Object> attributes, IProgressMonitor monitor);
}
