/*
 * Migration condition comparing the archetype ID stored in the project's context settings with the
 * configured projectArchetype value.
 */
package com.ralvelor.s32ds.cle.cdt.migration.conditions.toolchain;

import com.freescale.s32ds.cross.core.ProjectContextSettings;
import com.ralvelor.s32ds.cle.runtime.migration.annotation.MigrationEntityAnnotation;
import com.ralvelor.s32ds.cle.runtime.migration.annotation.MigrationPropertyAnnotation;
import com.ralvelor.s32ds.cle.runtime.migration.condition.MigrationCondition;

import org.eclipse.core.resources.IProject;

@MigrationEntityAnnotation(name = "Checks if specific archetype is used in project.", description = "Checks if specific archetype 'application' or 'library' is used in project.")
public class ProjectArchetypeIsUsedCondition implements MigrationCondition {

    @MigrationPropertyAnnotation(description = "Expected project archetype.")
    private String projectArchetype;

    @Override
    public boolean match(IProject project) {
        ProjectContextSettings settings = new ProjectContextSettings(project);
        String archetype = settings.getAttributeByKey("com.ralvelor.s32ds.cle.runtime.component.registry.archetype.id");

        // Because equals is called on the configured value, a project with no stored archetype,
        // where the lookup gives null, simply fails to match; projectArchetype itself must be set,
        // or this throws NullPointerException.
        return this.projectArchetype.equals(archetype);
    }
}
