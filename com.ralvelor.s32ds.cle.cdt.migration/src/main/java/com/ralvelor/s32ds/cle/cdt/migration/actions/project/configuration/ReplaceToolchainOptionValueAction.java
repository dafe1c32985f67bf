/*
 * Replaces option values in each configuration of a project by running the shared option updater
 * twice per configuration, first removing the old values and then adding the new ones. Each update
 * call yields a status, and the statuses from all configurations are gathered into one stream that
 * is handed to a single migration assertion.
 */
package com.ralvelor.s32ds.cle.cdt.migration.actions.project.configuration;

import com.ralvelor.s32ds.cle.cdt.project.configuration.core.ProjectConfigurationUtils;
import com.ralvelor.s32ds.cle.cdt.project.configuration.core.updaters.ProjectSettingsUpdater;
import com.ralvelor.s32ds.cle.cdt.project.configuration.core.updaters.ProjectSettingsUpdaters;
import com.ralvelor.s32ds.cle.cdt.project.configuration.core.updaters.UpdateOperation;
import com.ralvelor.s32ds.cle.runtime.migration.action.MigrationAction;
import com.ralvelor.s32ds.cle.runtime.migration.annotation.MigrationEntityAnnotation;
import com.ralvelor.s32ds.cle.runtime.migration.annotation.MigrationPropertyAnnotation;
import com.ralvelor.s32ds.cle.runtime.migration.core.MigrationsAssert;

import java.util.List;
import java.util.stream.Stream;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

@MigrationEntityAnnotation(name = "Replace the value of the option for CDT toolchains and tools",
        description = "Replace option values for CDT toolchains and tools."
                + "It is shortcut for ModifyToolchainOption that performs the 'remove' operation for old values and 'add' operation for new ones.")
public class ReplaceToolchainOptionValueAction implements MigrationAction {

    @MigrationPropertyAnnotation(description = "The ID of option.")
    private String optionId;

    /**
     * Although the property name is singular, it binds to a list, so several old values can be
     * removed by one action; the same holds for the new values below.
     */
    @MigrationPropertyAnnotation(name = "oldOptionValue",
            description = "The old value of option.")
    private List<String> oldOptionValues;

    @MigrationPropertyAnnotation(name = "newOptionValue",
            description = "The new value of option.")
    private List<String> newOptionValues;

    @Override
    public void perform(IProject project, IProgressMonitor monitor) throws CoreException {
        ProjectSettingsUpdater optionUpdater = ProjectSettingsUpdaters.getOptionUpdater();

        // Stream.of evaluates its arguments left to right, so within each configuration the
        // removal runs before the addition and the add step works on the configuration as the
        // removal left it.
        MigrationsAssert.assertIsOk(ProjectConfigurationUtils.getProjectConfigurations(project).stream()
                .flatMap(c -> Stream.of(
                        optionUpdater.update(c, optionId, oldOptionValues, UpdateOperation.REMOVE),
                        optionUpdater.update(c, optionId, newOptionValues, UpdateOperation.ADD))

                ));
    }
}
