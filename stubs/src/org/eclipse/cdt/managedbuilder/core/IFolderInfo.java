/*
 * Stand-in for Eclipse CDT's managed build model (org.eclipse.cdt.managedbuilder.core), members the
 * migration plug-in calls only.
 */
package org.eclipse.cdt.managedbuilder.core;

/**
 * The build settings of a configuration's folder.
 */
public interface IFolderInfo {

    /**
     * Makes the folder use a new toolchain made from the given extension toolchain, with its tools
     * and options at their defaults.
     */
    void changeToolChain(IToolChain superClass, String id, String name) throws BuildException;
}
