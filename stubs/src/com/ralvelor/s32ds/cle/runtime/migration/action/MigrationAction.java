/*
 * Stand-in for the migration framework's API (the host that loads the migration plug-in).
 */
package com.ralvelor.s32ds.cle.runtime.migration.action;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A migration step performed on a project.
 */
public interface MigrationAction {

    void perform(IProject project, IProgressMonitor monitor) throws CoreException;
}
