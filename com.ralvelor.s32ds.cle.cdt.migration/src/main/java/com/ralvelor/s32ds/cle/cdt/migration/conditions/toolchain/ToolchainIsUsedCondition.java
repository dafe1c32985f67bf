/*
 * Migration condition that is true when at least one build configuration of the project uses a
 * toolchain whose base ID starts with any of the configured prefixes. Configurations come from
 * ProjectConfigurationUtils, and each toolchain base ID is tested against every prefix in list
 * order.
 */
package com.ralvelor.s32ds.cle.cdt.migration.conditions.toolchain;

import com.ralvelor.s32ds.cle.cdt.project.configuration.core.ProjectConfigurationUtils;
import com.ralvelor.s32ds.cle.runtime.migration.annotation.MigrationEntityAnnotation;
import com.ralvelor.s32ds.cle.runtime.migration.annotation.MigrationPropertyAnnotation;
import com.ralvelor.s32ds.cle.runtime.migration.condition.MigrationCondition;

import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.core.resources.IProject;

@MigrationEntityAnnotation(name = "Checks if specific toolchain is used in project.", description = "Checks if specific toolchain is used in project.")
public class ToolchainIsUsedCondition implements MigrationCondition {

    /**
     * Example: with prefixes ["gnu.arm"], a configuration whose toolchain base ID is
     * "gnu.arm.tc.x" matches.
     */
    @MigrationPropertyAnnotation(name = "toolchainIdPrefix", description = "List of toolchain id prefix to be replaced.")
    private List<String> toolchainIdPrefixes;

    @Override
    public boolean match(IProject project) {
        List<IConfiguration> configurations = ProjectConfigurationUtils.getProjectConfigurations(project);
        // A project with no configurations has no toolchain to inspect, so it cannot match.
        if (configurations.isEmpty()) {
            return false;
        }

        for (IConfiguration cfg : configurations) {
            IToolChain toolChain = cfg.getToolChain();
            String toolchainBaseId = toolChain.getBaseId();

            for (String toolchainIdPrefix : toolchainIdPrefixes) {
                if (toolchainBaseId.startsWith(toolchainIdPrefix)) {
                    // The first configuration and prefix pair that matches decides the result, and
                    // later configurations are not examined.
                    return true;
                }
            }
        }

        return false;
    }
}
