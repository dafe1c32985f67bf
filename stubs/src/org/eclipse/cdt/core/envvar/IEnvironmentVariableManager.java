/*
 * Stand-in for Eclipse CDT's core (org.eclipse.cdt.core), members the migration plug-in calls only.
 */
package org.eclipse.cdt.core.envvar;

/**
 * Gives access to the build environment.
 */
public interface IEnvironmentVariableManager {

    IContributedEnvironment getContributedEnvironment();
}
