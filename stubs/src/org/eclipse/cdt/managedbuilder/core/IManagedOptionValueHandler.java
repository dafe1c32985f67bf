/*
 * Stand-in for Eclipse CDT's managed build model (org.eclipse.cdt.managedbuilder.core), members the
 * migration plug-in calls only.
 */
package org.eclipse.cdt.managedbuilder.core;

/**
 * Handles option value events.
 */
public interface IManagedOptionValueHandler {

    int EVENT_APPLY = 4;
}
