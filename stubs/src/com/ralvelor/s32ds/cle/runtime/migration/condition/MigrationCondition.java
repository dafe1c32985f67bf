/*
 * Stand-in for the migration framework's API (the host that loads the migration plug-in).
 */
package com.ralvelor.s32ds.cle.runtime.migration.condition;

import org.eclipse.core.resources.IProject;

/**
 * A check that decides whether a migration applies to a project.
 */
public interface MigrationCondition {

    boolean match(IProject project);
}
