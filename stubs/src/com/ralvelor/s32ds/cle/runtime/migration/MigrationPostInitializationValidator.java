/*
 * Stand-in for the migration framework's API (the host that loads the migration plug-in).
 */
package com.ralvelor.s32ds.cle.runtime.migration;

import org.eclipse.core.runtime.IStatus;

/**
 * A migration class the host validates once its properties are filled.
 */
public interface MigrationPostInitializationValidator {

    IStatus validate();
}
