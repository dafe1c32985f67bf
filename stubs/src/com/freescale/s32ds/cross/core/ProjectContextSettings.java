/*
 * Stand-in for the IDE's cross-build core bundle, members the migration plug-in calls only.
 */
package com.freescale.s32ds.cross.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;

/**
 * A project's context settings (such as its device core and archetype), kept in the project's
 * preferences (.settings/com.freescale.s32ds.cross.core.prefs).
 */
public class ProjectContextSettings {

    private final IProject project;

    public ProjectContextSettings(IProject project) {
        this.project = project;
    }

    /**
     * Returns the attribute's value, or null when the project has none.
     */
    public String getAttributeByKey(String key) {
        return new ProjectScope(project).getNode("com.freescale.s32ds.cross.core").get(key, null); //$NON-NLS-1$
    }
}
