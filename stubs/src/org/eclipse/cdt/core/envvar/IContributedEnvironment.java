/*
 * Stand-in for Eclipse CDT's core (org.eclipse.cdt.core), members the migration plug-in calls only.
 */
package org.eclipse.cdt.core.envvar;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;

/**
 * The build environment variables the user set in each configuration.
 */
public interface IContributedEnvironment {

    /**
     * Applies the operation to the variable: replace sets it, remove deletes it, prepend and append
     * join the value to the current one with the delimiter.
     */
    void addVariable(String name, String value, int operation, String delimiter, ICConfigurationDescription cfg);

    void removeVariable(String name, ICConfigurationDescription cfg);
}
