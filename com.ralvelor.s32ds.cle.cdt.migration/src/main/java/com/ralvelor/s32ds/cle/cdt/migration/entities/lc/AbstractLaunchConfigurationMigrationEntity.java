/*
 * Base migration that rewrites the launch configurations belonging to a project. migrate reads the
 * project from the attributes map and collects its configurations of the subclass's type through
 * getLaunchConfigurations. It then hands a working copy of each one to the subclass's
 * migrateWorkingCopy and saves it. Once every configuration is saved, markers of the outdated GDB
 * path type are removed from the project. Subclasses supply the configuration type ID, the
 * debugger ID and the edit made to each copy.
 */
package com.ralvelor.s32ds.cle.cdt.migration.entities.lc;

import com.ralvelor.s32ds.cle.runtime.migration.entity.MigrationEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

/**
 * Base class for migration of launch configurations.
 */
public abstract class AbstractLaunchConfigurationMigrationEntity implements MigrationEntity {

    /**
     * Marker type that is searched for under the project at full depth and deleted once every
     * launch configuration has been migrated.
     */
    private static final String GDB_PATH_OUTDATED_MARKER = "com.ralvelor.s32ds.cle.debug.s32debugger.gdb.path.invalid.launch.marker"; //$NON-NLS-1$

    /**
     * Returns the launch configuration type ID.
     *
     * @return the launch configuration type ID
     */
    protected abstract String getConfigurationTypeId();

    /**
     * Returns debugger ID.
     *
     * @return the debugger id.
     */
    protected abstract String getDebuggerId();

    @Override
    public IStatus applicable(String sourceId, String targetId, Map<String, Object> attributes) {
        // Every source and target pair is accepted; migrate does the filtering and does nothing
        // when the project has no matching configurations.
        return Status.OK_STATUS;
    }

    /**
     * Collects configurations whose project attribute equals projectName and whose type identifier
     * equals getConfigurationTypeId().
     */
    protected List<ILaunchConfiguration> getLaunchConfigurations(String projectName) throws CoreException {
        List<ILaunchConfiguration> configurations = new ArrayList<>();
        for (ILaunchConfiguration launchConfiguration : DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurations()) {
            if (launchConfiguration.getAttribute("org.eclipse.cdt.launch.PROJECT_ATTR", "").equals(projectName) && //$NON-NLS-1$ //$NON-NLS-2$
                    launchConfiguration.getType().getIdentifier().equals(getConfigurationTypeId())) {
                configurations.add(launchConfiguration);
            }
        }
        return configurations;
    }

    @Override
    public IStatus migrate(String sourceId, String targetToolchain, Map<String, Object> attributes, IProgressMonitor monitor) {
        IProject project = (IProject) attributes.get("s32ds.migration.payload.attributes.project"); //$NON-NLS-1$
        // With no existing project in the payload there is nothing to migrate, so the step is
        // cancelled instead of being reported as done.
        if (project == null || !project.exists()) {
            return Status.CANCEL_STATUS;
        }

        try {
            List<ILaunchConfiguration> launchConfigurations = getLaunchConfigurations(project.getName());
            if (launchConfigurations.isEmpty()) {
                return Status.OK_STATUS;
            }

            for (ILaunchConfiguration launchConfiguration : launchConfigurations) {
                ILaunchConfigurationWorkingCopy copy = launchConfiguration.getWorkingCopy();

                // A cancel from the subclass stops the loop before this copy is saved;
                // configurations saved earlier in the loop keep their changes, and the marker
                // stays.
                if (Status.CANCEL_STATUS.equals(migrateWorkingCopy(copy, project, targetToolchain))) {
                    return Status.CANCEL_STATUS;
                }

                copy.doSave();
            }

            removeMarker(project);

        } catch (CoreException e) {
            // Any failure while listing, copying, saving or deleting markers ends the migration
            // with the exception's status.
            return e.getStatus();
        }

        return Status.OK_STATUS;
    }

    private static void removeMarker(IProject project) throws CoreException {
        IMarker[] markers = project.findMarkers(GDB_PATH_OUTDATED_MARKER, false, IResource.DEPTH_INFINITE);

        for (IMarker marker : markers) {
            marker.delete();
        }

    }

    protected abstract IStatus migrateWorkingCopy(ILaunchConfigurationWorkingCopy workingCopy, IProject project, String targetToolchain) throws CoreException;
}
