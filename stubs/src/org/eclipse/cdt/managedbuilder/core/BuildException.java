/*
 * Stand-in for Eclipse CDT's managed build model (org.eclipse.cdt.managedbuilder.core), members the
 * migration plug-in calls only.
 */
package org.eclipse.cdt.managedbuilder.core;

/**
 * Thrown when the build model cannot make a change.
 */
public class BuildException extends Exception {

    private static final long serialVersionUID = 1L;

    public BuildException(String message) {
        super(message);
    }
}
