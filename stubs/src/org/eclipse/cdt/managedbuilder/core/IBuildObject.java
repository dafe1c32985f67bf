/*
 * Stand-in for Eclipse CDT's managed build model (org.eclipse.cdt.managedbuilder.core), members the
 * migration plug-in calls only.
 */
package org.eclipse.cdt.managedbuilder.core;

/**
 * An element of the build model.
 */
public interface IBuildObject {

    String getId();

    /**
     * Returns the ID without the numeric suffix of an instance: "a.b.123" gives "a.b".
     */
    String getBaseId();

    String getName();
}
