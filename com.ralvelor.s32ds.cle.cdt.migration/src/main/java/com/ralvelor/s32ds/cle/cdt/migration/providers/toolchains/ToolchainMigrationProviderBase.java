/*
 * Checks whether a project's toolchain can be migrated, acting as a template that leaves the
 * archetype test to subclasses. checkMigrationConditions reads the project from the attribute map
 * and then returns the first failing check, in this order: archetype, managed-build info, absence
 * of attached SDKs, and finally a configuration whose toolchain base ID starts with the source ID.
 * Each of the first three ends the method with an error, and only a matching toolchain yields OK.
 */
package com.ralvelor.s32ds.cle.cdt.migration.providers.toolchains;

import com.freescale.s32ds.cross.core.ProjectContextSettings;
import com.ralvelor.s32ds.cle.cdt.internal.migration.CdtMigrationActivator;
import com.ralvelor.s32ds.cle.cdt.internal.migration.Messages;
import com.ralvelor.s32ds.cle.cdt.sdk.core.attach.SdkAttachData;
import com.ralvelor.s32ds.cle.cdt.sdk.core.attach.SdkAttachDataHolder;
import com.ralvelor.s32ds.cle.runtime.migration.provider.MigrationProvider;

import java.util.Collection;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.IManagedProject;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

/**
 * The {@link ToolchainMigrationProviderBase} is the migration provider base
 * class that manages toolchain migration.
 */
public abstract class ToolchainMigrationProviderBase implements MigrationProvider {

    @Override
    public IStatus checkMigrationConditions(final String toolchainSourceId, final String toolchainTargetId, final Map<String, Object> attributes) {
        final IProject project = (IProject) attributes.get("s32ds.migration.payload.attributes.project"); //$NON-NLS-1$
        ProjectContextSettings projectContext = new ProjectContextSettings(project);

        // This value goes to the subclass unchecked, so validateArchetype sees whatever the lookup
        // returns.
        String archetypeId = projectContext.getAttributeByKey("com.ralvelor.s32ds.cle.runtime.component.registry.archetype.id"); //$NON-NLS-1$
        IStatus status = validateArchetype(project, archetypeId);
        if (!status.isOK()) {
            return status;
        }

        IManagedBuildInfo managedBuildInfo = ManagedBuildManager.getBuildInfo(project);

        // Without managed-build info there are no configurations to inspect, so the check stops
        // here with an error.
        if (null == managedBuildInfo) {
            return CdtMigrationActivator.getInstance()
                    .createError(NLS.bind(Messages.ToolchainMigrationProviderBase_the_project_0_does_not_use_managed_build, project.getName()));
        }

        IManagedProject managedProject = managedBuildInfo.getManagedProject();
        IConfiguration[] configs = managedProject.getConfigurations();
        Collection<SdkAttachData> attachedSdks = SdkAttachDataHolder.getProjectAttachData(project);

        // Toolchain migration is refused while any SDK is attached; the error lists their SDK IDs
        // joined with commas, e.g. two SDKs a and b give a,b. A null collection counts as no SDKs
        // attached.
        if (null != attachedSdks && !attachedSdks.isEmpty()) {
            return CdtMigrationActivator.getInstance()
                    .createError(NLS.bind(Messages.ToolchainMigrationProviderBase_the_project_0_has_attached_sdks_1, project.getName(),
                            String.join(",", attachedSdks.stream().map(SdkAttachData::getSdkId).collect(Collectors.toList())))); //$NON-NLS-1$
        }

        // This is a prefix match, not equality: any configuration whose toolchain base ID begins
        // with the source ID qualifies. The loop returns on the first hit, so one matching
        // configuration is enough even if others use different toolchains. The target ID is never
        // consulted here.
        for (IConfiguration cfg : configs) {
            IToolChain toolchain = cfg.getToolChain();
            String sourceBaseId = toolchain.getBaseId();
            if (sourceBaseId.startsWith(toolchainSourceId)) {
                return Status.OK_STATUS;
            }
        }

        // No toolchain configuration with supported base id
        return CdtMigrationActivator.getInstance().createError(
                NLS.bind(Messages.ToolchainMigrationProviderBase_the_project_0_does_not_have_toolchain_with_base_id_started_from_1, project.getName(),
                        toolchainSourceId));
    }

    /**
     * Validates archetype identifier that retrieved from project context properties.
     *
     * @param project
     *            the project for which migration will be performed
     * @param archetypeId
     *            the archetype identifier
     * @return status of archetype validation operation. {@link IStatus#OK} status of validation succeeds, error otherwise.
     */
    protected abstract IStatus validateArchetype(IProject project, String archetypeId);
}
