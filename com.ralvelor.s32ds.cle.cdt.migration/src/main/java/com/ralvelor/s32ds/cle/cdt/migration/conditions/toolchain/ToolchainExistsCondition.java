/*
 * Migration condition that is true when any real toolchain known to CDT managed build has a base
 * ID equal to toolchainId; the project argument is ignored, so every project gets the same answer.
 */
package com.ralvelor.s32ds.cle.cdt.migration.conditions.toolchain;

import com.ralvelor.s32ds.cle.runtime.migration.annotation.MigrationEntityAnnotation;
import com.ralvelor.s32ds.cle.runtime.migration.annotation.MigrationPropertyAnnotation;
import com.ralvelor.s32ds.cle.runtime.migration.condition.MigrationCondition;

import java.util.Arrays;

import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;

/**
 * The condition for toolchain.
 */
@MigrationEntityAnnotation(name = "Checks if the toolchain exists.", description = "Checks if the toolchain with specified ID exists.")
public class ToolchainExistsCondition implements MigrationCondition {

    @MigrationPropertyAnnotation(description = "The ID of the toolchain.")
    private String toolchainId;

    @Override
    public boolean match(IProject project) {
        // The toolchain's base ID is the receiver of equals, so a null toolchainId yields false
        // instead of an exception; the stream stops at the first match.
        return Arrays.stream(ManagedBuildManager.getRealToolChains()).anyMatch(toolchain -> toolchain.getBaseId().equals(toolchainId));
    }
}
