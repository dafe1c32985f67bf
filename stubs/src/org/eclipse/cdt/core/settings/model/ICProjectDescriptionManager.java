/*
 * Stand-in for Eclipse CDT's core (org.eclipse.cdt.core), members the migration plug-in calls only.
 */
package org.eclipse.cdt.core.settings.model;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Reads and stores project descriptions.
 */
public interface ICProjectDescriptionManager {

    /**
     * Returns the project's description, or null when the project has none.
     */
    ICProjectDescription getProjectDescription(IProject project, boolean write);

    /**
     * Stores the description: its changes take effect.
     */
    void setProjectDescription(IProject project, ICProjectDescription description, boolean force,
            IProgressMonitor monitor) throws CoreException;
}
