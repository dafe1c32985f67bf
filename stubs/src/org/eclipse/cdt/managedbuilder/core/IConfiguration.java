/*
 * Stand-in for Eclipse CDT's managed build model (org.eclipse.cdt.managedbuilder.core), members the
 * migration plug-in calls only.
 */
package org.eclipse.cdt.managedbuilder.core;

/**
 * A build configuration of a managed project.
 */
public interface IConfiguration extends IBuildObject {

    IToolChain getToolChain();

    ITool[] getTools();

    IFolderInfo getRootFolderInfo();
}
