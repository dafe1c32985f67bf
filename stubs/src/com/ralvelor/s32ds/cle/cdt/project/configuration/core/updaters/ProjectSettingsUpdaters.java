/*
 * Stand-in for the IDE's project configuration bundle, members the migration plug-in calls only.
 */
package com.ralvelor.s32ds.cle.cdt.project.configuration.core.updaters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.internal.core.Configuration;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * The project settings updaters.
 */
public final class ProjectSettingsUpdaters {

    private ProjectSettingsUpdaters() {
    }

    /**
     * Returns the updater of the values of an option in the configuration's toolchain and tools. A
     * single-valued option holds the values joined by spaces; an error is returned when neither has
     * the option.
     */
    public static ProjectSettingsUpdater getOptionUpdater() {
        return (configuration, optionId, values, operation) -> {
            List<IOption> options = Stream
                    .concat(Stream.of(configuration.getToolChain().getOptionById(optionId)),
                            Stream.of(configuration.getTools()).map(t -> t.getOptionById(optionId)))
                    .filter(o -> o != null).collect(Collectors.toList());
            if (options.isEmpty()) {
                return Status.error("The option " + optionId + " is not found in the configuration " //$NON-NLS-1$ //$NON-NLS-2$
                        + configuration.getName());
            }
            for (IOption option : options) {
                Object value = option.getValue();
                List<String> current = value instanceof List ? toStrings((List<?>) value)
                        : String.valueOf(value).isEmpty() ? new ArrayList<>() : Arrays.asList(String.valueOf(value).split(" ")); //$NON-NLS-1$
                List<String> result = operation.apply(current, values == null ? Collections.emptyList() : values);
                option.setValue(value instanceof List ? result : String.join(" ", result)); //$NON-NLS-1$
            }
            return save(configuration);
        };
    }

    /**
     * Returns the updater of the configuration's source entries. An entry is a project-relative
     * folder; a workspace path of the project's folder ("/app/src") is the same entry as "src".
     */
    public static ProjectSettingsUpdater getSourceEntriesUpdater() {
        return (configuration, optionId, values, operation) -> {
            Configuration cfg = (Configuration) configuration;
            String projectName = cfg.getProject().getName();
            List<String> entries = (values == null ? Collections.<String>emptyList() : values).stream()
                    .map(IPath::forPosix)
                    .map(p -> p.isAbsolute() && projectName.equals(p.segment(0)) ? p.removeFirstSegments(1) : p)
                    .map(p -> p.makeRelative().removeTrailingSeparator().toString()).collect(Collectors.toList());
            List<String> result = operation.apply(cfg.getSourceEntries(), entries);
            cfg.getSourceEntries().clear();
            cfg.getSourceEntries().addAll(result);
            return save(configuration);
        };
    }

    private static List<String> toStrings(List<?> values) {
        return values.stream().map(String::valueOf).collect(Collectors.toList());
    }

    private static IStatus save(IConfiguration configuration) {
        try {
            ((Configuration) configuration).save();
            return Status.OK_STATUS;
        } catch (CoreException e) {
            return e.getStatus();
        }
    }
}
