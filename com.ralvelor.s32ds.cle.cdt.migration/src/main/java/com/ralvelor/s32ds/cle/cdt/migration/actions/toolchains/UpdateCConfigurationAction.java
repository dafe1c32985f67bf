/*
 * Renames the IDs of a project's C configurations by substring replacement while keeping each
 * configuration's name and settings. The writable project description is loaded and the active
 * configuration is swapped to the front. Each configuration is then copied under its new ID, the
 * old one is removed and the description is stored again. The first configuration whose ID the
 * patterns leave unchanged ends the whole run.
 */
package com.ralvelor.s32ds.cle.cdt.migration.actions.toolchains;

import com.ralvelor.s32ds.cle.cdt.internal.migration.CdtMigrationActivator;
import com.ralvelor.s32ds.cle.runtime.migration.action.MigrationAction;
import com.ralvelor.s32ds.cle.runtime.migration.annotation.MigrationEntityAnnotation;
import com.ralvelor.s32ds.cle.runtime.migration.annotation.MigrationPropertyAnnotation;
import com.ralvelor.s32ds.cle.runtime.migration.property.MigrationProperty;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.WriteAccessException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

@MigrationEntityAnnotation(name = "Update C configurations.",
        description = "Update C configurations id during migration for ARM 32 or ARM 64 toolchain.")
public class UpdateCConfigurationAction implements MigrationAction {

    @MigrationPropertyAnnotation(description = "Key / value map, defined as sub properties, used as templates for changing the configuration ID. "
            + "The property name is a substring of the configuration ID that must be replaced with the property value.")
    private MigrationProperty configurationModificationPattern;

    @Override
    public void perform(IProject project, IProgressMonitor monitor) throws CoreException {
        ICProjectDescription description = CoreModel.getDefault().getProjectDescription(project, true);
        ICConfigurationDescription[] configurations = description.getConfigurations();
        String configurationName = description.getActiveConfiguration().getName();
        // Move the active configuration to the front so it is processed first
        for (int i = 0; i < configurations.length; i++) {
            // Configurations are matched by name; if the active one is already at index 0, it is
            // swapped with itself.
            if (configurationName.equals(configurations[i].getName())) {
                ICConfigurationDescription matchingConfiguration = configurations[i];
                configurations[i] = configurations[0];
                configurations[0] = matchingConfiguration;
                break;
            }
        }

        for (ICConfigurationDescription config : configurations) {
            String originalConfigId = config.getId();
            String newConfigId = applyConfigIdModificationPattern(originalConfigId);

            // This returns rather than skipping, so an unchanged ID leaves every later
            // configuration untouched; because the active configuration comes first, an unchanged
            // active ID means nothing is renamed.
            if (originalConfigId.equals(newConfigId)) {
                return;
            }

            try {

                // The copy is made from the old configuration before that one is removed, so its
                // settings are still there to copy; the description is written back once per
                // renamed configuration.
                description.createConfiguration(newConfigId, config.getName(), config);
                description.removeConfiguration(config);
                CoreModel.getDefault().setProjectDescription(project, description);
            } catch (WriteAccessException e) {
                throw new CoreException(
                        CdtMigrationActivator.getInstance().createError("Error during update C configuration", e));
            }
        }
    }

    private String applyConfigIdModificationPattern(final String originalValue) {
        for (MigrationProperty pattern : configurationModificationPattern.getProperties()) {
            String replaceFrom = pattern.getName();
            String replaceTo = pattern.getValue();
            // Rules are tried in listed order, and the first rule whose name is in the ID and
            // whose value is not yet in it wins. Example: with rule old→new, "x.old.y" becomes
            // "x.new.y", while "x.old.new" skips that rule. String.replace changes every
            // occurrence.
            if (originalValue.contains(replaceFrom) && !originalValue.contains(replaceTo)) {
                return originalValue.replace(replaceFrom, replaceTo);
            }
        }
        return originalValue;
    }
}
