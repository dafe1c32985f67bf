/*
 * Stand-in for Eclipse CDT's core (org.eclipse.cdt.core), members the migration plug-in calls only.
 */
package org.eclipse.cdt.core.envvar;

/**
 * The operations of a build environment variable.
 */
public interface IEnvironmentVariable {

    int ENVVAR_REPLACE = 1;
    int ENVVAR_REMOVE = 2;
    int ENVVAR_PREPEND = 3;
    int ENVVAR_APPEND = 4;
}
