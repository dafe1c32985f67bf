/*
 * Stand-in for Eclipse CDT's managed build model (org.eclipse.cdt.managedbuilder.core), members the
 * migration plug-in calls only.
 */
package org.eclipse.cdt.managedbuilder.core;

/**
 * The managed build information of a project.
 */
public interface IManagedBuildInfo {

    IManagedProject getManagedProject();
}
