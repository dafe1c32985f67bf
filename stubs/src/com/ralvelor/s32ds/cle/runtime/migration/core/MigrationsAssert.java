/*
 * Stand-in for the migration framework's API (the host that loads the migration plug-in).
 */
package com.ralvelor.s32ds.cle.runtime.migration.core;

import java.util.Collection;
import java.util.stream.Stream;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;

/**
 * Checks used by migration classes.
 */
public final class MigrationsAssert {

    private static final String PLUGIN_ID = "com.ralvelor.s32ds.cle.runtime.migration"; //$NON-NLS-1$

    private MigrationsAssert() {
    }

    /**
     * Returns the error that a required property is missing.
     */
    public static IStatus propertyExpected(String propertyName) {
        return new Status(IStatus.ERROR, PLUGIN_ID, "The property '" + propertyName + "' is expected"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public static boolean isEmpty(Collection<?> values) {
        return values == null || values.isEmpty();
    }

    /**
     * Throws a CoreException carrying the status unless it is OK.
     */
    public static void assertIsOk(IStatus status) throws CoreException {
        if (!status.isOK()) {
            throw new CoreException(status);
        }
    }

    /**
     * Reads every status of the stream and throws a CoreException carrying those that are not OK.
     */
    public static void assertIsOk(Stream<IStatus> statuses) throws CoreException {
        IStatus[] failures = statuses.filter(s -> !s.isOK()).toArray(IStatus[]::new);
        if (failures.length == 1) {
            throw new CoreException(failures[0]);
        }
        if (failures.length > 1) {
            throw new CoreException(new MultiStatus(PLUGIN_ID, 0, failures, failures[0].getMessage(), null));
        }
    }
}
