/*
 * Checks two conditions through Projects.run, whose outcome reads "match=true" or "match=false".
 * One condition asks whether a project has a saved launch configuration of a given type; the other
 * asks whether the project's context settings name a given archetype.
 */
package com.ralvelor.s32ds.cle.cdt.migration.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.Test;

public class ConditionsTest {

    private static final String IS_USED = "conditions.launch.LaunchConfigurationIsUsedCondition";

    @Test
    public void launchConfigurationIsUsedMatchesOnlyAProjectWithASavedConfigurationOfTheType() throws Exception {
        IProject used = Projects.create("lcUsed");
        IProject unused = Projects.create("lcUnused");
        // Both projects get a saved configuration, but of different types, so only the type
        // separates the two results.
        Projects.launch(used, Projects.S32_TYPE, "debug").doSave();
        Projects.launch(unused, Projects.PNE_TYPE, "debug").doSave();

        assertEquals("match=true", Projects.run(used, IS_USED, "launchConfigurationType=" + Projects.S32_TYPE));
        assertEquals("match=false", Projects.run(unused, IS_USED, "launchConfigurationType=" + Projects.S32_TYPE));
    }

    @Test
    public void projectArchetypeIsUsedComparesTheContextSettingsArchetype() throws Exception {
        IProject project = Projects.create("archetype", Projects.CONTEXT,
                "com.ralvelor.s32ds.cle.runtime.component.registry.archetype.id=library");
        String condition = "conditions.toolchain.ProjectArchetypeIsUsedCondition";
        assertEquals("match=true", Projects.run(project, condition, "projectArchetype=library"));
        assertEquals("match=false", Projects.run(project, condition, "projectArchetype=application"));
        // A project without the context settings file does not match.
        assertEquals("match=false", Projects.run(Projects.create("noArchetype"), condition, "projectArchetype=library"));
    }
}
