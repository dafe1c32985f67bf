/*
 * Restricts toolchain migration to library projects by accepting only the archetype ID library.
 * For any other archetype, the base class stops its checks at the returned error.
 */
package com.ralvelor.s32ds.cle.cdt.migration.providers.toolchains;

import com.ralvelor.s32ds.cle.cdt.internal.migration.CdtMigrationActivator;
import com.ralvelor.s32ds.cle.cdt.internal.migration.Messages;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

/**
 * The {@link ToolchainLibraryMigrationProvider} class is the migration provider
 * class, associated with library projects, that manages toolchain migration.
 */
public class ToolchainLibraryMigrationProvider extends ToolchainMigrationProviderBase {

    @Override
    protected IStatus validateArchetype(final IProject project, final String archetype) {
        // A null or differently cased archetype ID does not match and produces the not-a-library
        // error.
        if ("library".equals(archetype)) { //$NON-NLS-1$
            return Status.OK_STATUS;
        }
        else {
            return CdtMigrationActivator.getInstance()
                    .createError(NLS.bind(Messages.ToolchainLibraryMigrationProvider_the_project_0_is_not_a_library_project, project.getName()));
        }
    }

}
