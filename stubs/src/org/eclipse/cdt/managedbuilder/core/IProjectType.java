/*
 * Stand-in for Eclipse CDT's managed build model (org.eclipse.cdt.managedbuilder.core), members the
 * migration plug-in calls only.
 */
package org.eclipse.cdt.managedbuilder.core;

/**
 * The type of a managed project.
 */
public interface IProjectType {

    /**
     * Records the ID the project was converted to.
     */
    void setConvertToId(String convertToId);
}
