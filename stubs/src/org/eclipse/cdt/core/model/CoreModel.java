/*
 * Stand-in for Eclipse CDT's core (org.eclipse.cdt.core), members the migration plug-in calls only.
 */
package org.eclipse.cdt.core.model;

import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescriptionManager;
import org.eclipse.cdt.managedbuilder.internal.core.ManagedProject;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * CDT's model: the project descriptions, kept in each project's .cproject file.
 */
public class CoreModel implements ICProjectDescriptionManager {

    private static final CoreModel DEFAULT = new CoreModel();

    public static CoreModel getDefault() {
        return DEFAULT;
    }

    public ICProjectDescriptionManager getProjectDescriptionManager() {
        return this;
    }

    @Override
    public ICProjectDescription getProjectDescription(IProject project, boolean write) {
        // The write flag is ignored here, whereas CDT returns a read-only description when it is
        // false and a writable one when it is true.
        return ManagedProject.get(project);
    }

    public void setProjectDescription(IProject project, ICProjectDescription description) throws CoreException {
        ((ManagedProject) description).save();
    }

    @Override
    public void setProjectDescription(IProject project, ICProjectDescription description, boolean force,
            IProgressMonitor monitor) throws CoreException {
        setProjectDescription(project, description);
    }
}
