/*
 * Stand-in for the migration framework's API (the host that loads the migration plug-in).
 */
package com.ralvelor.s32ds.cle.runtime.migration.provider;

import java.util.Map;

import org.eclipse.core.runtime.IStatus;

/**
 * Checks whether a migration from a source ID to a target ID can run on the project in the
 * attributes.
 */
public interface MigrationProvider {

    IStatus checkMigrationConditions(String sourceId, String targetId, Map<String, Object> attributes);
}
