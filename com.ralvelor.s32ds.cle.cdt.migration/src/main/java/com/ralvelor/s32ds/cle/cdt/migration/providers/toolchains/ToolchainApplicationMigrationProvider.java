/*
 * Restricts toolchain migration to application projects. The base class runs its shared checks
 * only after validateArchetype accepts the project's archetype ID, and here that ID must equal
 * application exactly.
 */
package com.ralvelor.s32ds.cle.cdt.migration.providers.toolchains;

import com.ralvelor.s32ds.cle.cdt.internal.migration.CdtMigrationActivator;
import com.ralvelor.s32ds.cle.cdt.internal.migration.Messages;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

/**
 * The {@link ToolchainApplicationMigrationProvider} class is the migration
 * provider class, associated with application projects, that manages toolchain
 * migration.
 */
public class ToolchainApplicationMigrationProvider extends ToolchainMigrationProviderBase {

    @Override
    protected IStatus validateArchetype(final IProject project, final String archetype) {
        // Constant-first equals returns false for a null archetype ID, so a project without one
        // gets the error rather than an exception.
        if ("application".equals(archetype)) { //$NON-NLS-1$
            return Status.OK_STATUS;
        }
        else {
            return CdtMigrationActivator.getInstance()
                    .createError(NLS.bind(Messages.ToolchainApplicationMigrationProvider_the_project_0_is_not_an_application_project, project.getName()));
        }
    }

}
