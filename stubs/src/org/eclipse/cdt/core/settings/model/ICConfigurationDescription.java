/*
 * Stand-in for Eclipse CDT's core (org.eclipse.cdt.core), members the migration plug-in calls only.
 */
package org.eclipse.cdt.core.settings.model;

/**
 * A configuration as the project description shows it.
 */
public interface ICConfigurationDescription {

    String getId();

    String getName();
}
