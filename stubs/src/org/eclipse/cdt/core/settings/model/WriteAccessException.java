/*
 * Stand-in for Eclipse CDT's core (org.eclipse.cdt.core), members the migration plug-in calls only.
 */
package org.eclipse.cdt.core.settings.model;

/**
 * Thrown when a read-only description is changed.
 */
public class WriteAccessException extends RuntimeException {

    private static final long serialVersionUID = 1L;
}
