/*
 * Stand-in for Eclipse CDT's core (org.eclipse.cdt.core), members the migration plug-in calls only.
 */
package org.eclipse.cdt.core.settings.model;

import org.eclipse.core.runtime.CoreException;

/**
 * The configurations of a C/C++ project.
 */
public interface ICProjectDescription {

    ICConfigurationDescription[] getConfigurations();

    ICConfigurationDescription getActiveConfiguration();

    /**
     * Adds a copy of the base configuration under the given ID and name.
     */
    ICConfigurationDescription createConfiguration(String id, String name, ICConfigurationDescription base)
            throws CoreException, WriteAccessException;

    void removeConfiguration(ICConfigurationDescription configuration) throws WriteAccessException;
}
