/*
 * Stand-in for Eclipse CDT's managed build model (org.eclipse.cdt.managedbuilder), members the
 * migration plug-in calls only.
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.cdt.managedbuilder.core.IBuildObject;

/**
 * An element of the build model with an ID and a name.
 */
public abstract class BuildObject implements IBuildObject {

    private final String id;
    private final String name;

    protected BuildObject(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getBaseId() {
        int dot = id.lastIndexOf('.');
        return dot > 0 && id.substring(dot + 1).matches("\\d+") ? id.substring(0, dot) : id; //$NON-NLS-1$
    }

    @Override
    public String getName() {
        return name;
    }
}
