/*
 * Stand-in for Eclipse CDT's core (org.eclipse.cdt.core), members the migration plug-in calls only.
 */
package org.eclipse.cdt.core;

import java.util.Map;

import org.eclipse.cdt.core.envvar.IContributedEnvironment;
import org.eclipse.cdt.core.envvar.IEnvironmentVariable;
import org.eclipse.cdt.core.envvar.IEnvironmentVariableManager;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.managedbuilder.internal.core.Configuration;

/**
 * CDT's core plug-in: the build environment.
 */
public class CCorePlugin {

    private static final CCorePlugin DEFAULT = new CCorePlugin();

    private static final IContributedEnvironment ENVIRONMENT = new IContributedEnvironment() {

        @Override
        public void addVariable(String name, String value, int operation, String delimiter,
                ICConfigurationDescription cfg) {
            // Unlike CDT, which keeps each variable with its operation, this stub stores only the
            // joined text in the Configuration's map: appending "b" to "a" with ":" gives "a:b".
            Map<String, String> environment = ((Configuration) cfg).getEnvironment();
            String current = environment.get(name);
            if (operation == IEnvironmentVariable.ENVVAR_REMOVE) {
                environment.remove(name);
            } else if (current == null || current.isEmpty() || operation == IEnvironmentVariable.ENVVAR_REPLACE) {
                environment.put(name, value);
            } else if (operation == IEnvironmentVariable.ENVVAR_PREPEND) {
                environment.put(name, value + delimiter + current);
            } else {
                environment.put(name, current + delimiter + value);
            }
        }

        @Override
        public void removeVariable(String name, ICConfigurationDescription cfg) {
            ((Configuration) cfg).getEnvironment().remove(name);
        }
    };

    public static CCorePlugin getDefault() {
        return DEFAULT;
    }

    public IEnvironmentVariableManager getBuildEnvironmentManager() {
        return () -> ENVIRONMENT;
    }
}
