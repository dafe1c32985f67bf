/*
 * Stand-in for Eclipse CDT's managed build model (org.eclipse.cdt.managedbuilder.core), members the
 * migration plug-in calls only.
 */
package org.eclipse.cdt.managedbuilder.core;

/**
 * A project built by the managed build.
 */
public interface IManagedProject {

    IConfiguration[] getConfigurations();

    IProjectType getProjectType();
}
