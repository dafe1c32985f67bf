/*
 * Runs one migration class of the migration bundle outside the framework, as an Eclipse
 * application. start checks the arguments and then openProject brings the folder into the
 * workspace. migrate loads the class and lets fill set its annotated fields from NAME=VALUE
 * arguments. It then calls the validator and the first migration interface the object implements,
 * and describe turns the resulting status into text. That text also sets the exit code.
 */
package com.ralvelor.s32ds.cle.cdt.migration.example;

import com.ralvelor.s32ds.cle.runtime.migration.MigrationPostInitializationValidator;
import com.ralvelor.s32ds.cle.runtime.migration.action.MigrationAction;
import com.ralvelor.s32ds.cle.runtime.migration.annotation.MigrationPropertyAnnotation;
import com.ralvelor.s32ds.cle.runtime.migration.condition.MigrationCondition;
import com.ralvelor.s32ds.cle.runtime.migration.entity.MigrationEntity;
import com.ralvelor.s32ds.cle.runtime.migration.property.MigrationProperty;
import com.ralvelor.s32ds.cle.runtime.migration.provider.MigrationProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;

/**
 * Plays the migration framework's part: opens a project folder in the workspace given by -data,
 * creates the migration class named on the command line, fills its properties, validates it and
 * runs it on the project as the framework would, then prints the outcome.
 *
 * Arguments: PROJECT_FOLDER CLASS [NAME=VALUE]... [--source=ID] [--target=ID]. CLASS may leave out
 * "com.ralvelor.s32ds.cle.cdt.migration."; a MigrationProperty takes NAME.SUB=VALUE sub-properties.
 */
public class MigrationHost implements IApplication {

    /**
     * Used both as the default package prefix for CLASS and as the bundle whose class loader loads
     * it.
     */
    private static final String PLUGIN_ID = "com.ralvelor.s32ds.cle.cdt.migration"; //$NON-NLS-1$
    /**
     * Entities and providers find the project in their attributes under this key.
     */
    private static final String PROJECT_ATTRIBUTE = "s32ds.migration.payload.attributes.project"; //$NON-NLS-1$

    @Override
    public Object start(IApplicationContext context) throws Exception {
        String[] args = (String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS);
        // Exit code 2 marks a usage error: fewer than two arguments, a first argument that is not
        // an existing folder, or no workspace location set by -data.
        if (args.length < 2 || !new File(args[0]).isDirectory() || !Platform.getInstanceLocation().isSet()) {
            System.err.println("usage: -data WORKSPACE PROJECT_FOLDER CLASS [NAME=VALUE]... [--source=ID] [--target=ID]"); //$NON-NLS-1$
            return Integer.valueOf(2);
        }
        // The canonical path gives the folder its real name, so "." becomes the current folder's
        // name.
        IProject project = openProject(new File(args[0]).getCanonicalFile());
        String[] properties = new String[args.length - 2];
        System.arraycopy(args, 2, properties, 0, properties.length);
        String outcome = migrate(project, args[1], properties);
        // Saves the workspace so the project created here stays in the -data workspace for a later
        // run.
        ResourcesPlugin.getWorkspace().save(true, null);
        System.out.println(outcome);
        if (Display.getCurrent() != null) {
            Display.getCurrent().dispose();
        }
        // Exit code 0 for an OK status ("OK: ...") or a matching condition; a failed validation,
        // "match=false", any other severity or a caught exception gives 1.
        return Integer.valueOf(outcome.startsWith("OK") || outcome.equals("match=true") ? 0 : 1); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Override
    public void stop() {
        // the migration runs to its end
    }

    /**
     * Opens the folder as a workspace project named after it (from its .project file when it has one).
     */
    private static IProject openProject(File folder) throws CoreException {
        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        // When a project of this name already exists it is only opened and refreshed, keeping the
        // location it was created with.
        IProject project = workspace.getRoot().getProject(folder.getName());
        if (!project.exists()) {
            IPath location = IPath.fromOSString(folder.getPath());
            IProjectDescription description = new File(folder, IProjectDescription.DESCRIPTION_FILE_NAME).isFile()
                    ? workspace.loadProjectDescription(location.append(IProjectDescription.DESCRIPTION_FILE_NAME))
                    : workspace.newProjectDescription(folder.getName());
            // The folder name replaces any name read from .project, so the description matches the
            // handle from getProject.
            description.setName(folder.getName());
            description.setLocation(location);
            project.create(description, null);
        }
        project.open(null);
        // Refreshes the whole tree so files changed on disk outside Eclipse are seen by the
        // migration.
        project.refreshLocal(IResource.DEPTH_INFINITE, null);
        return project;
    }

    /**
     * Creates the migration class, fills and validates it, runs it on the project and returns the
     * outcome: the status's severity and message (with those of its children), or the match.
     */
    public static String migrate(IProject project, String className, String... arguments) throws Exception {
        // A name starting with "com." is taken as fully qualified; otherwise "sdk.X" becomes
        // PLUGIN_ID + ".sdk.X".
        String name = className.startsWith("com.") ? className : PLUGIN_ID + "." + className; //$NON-NLS-1$ //$NON-NLS-2$
        Object migration = Platform.getBundle(PLUGIN_ID).loadClass(name).getConstructor().newInstance();
        Map<String, List<String>> properties = new LinkedHashMap<>();
        for (String argument : arguments) {
            int equals = argument.indexOf('=');
            // Repeated names collect their values in order, so "paths=a paths=b" gives paths → [a,
            // b].
            properties.computeIfAbsent(argument.substring(0, equals), k -> new ArrayList<>())
                    .add(argument.substring(equals + 1));
        }
        // fill runs before the try block. An exception while filling, such as an unknown enum
        // constant, therefore leaves migrate instead of becoming an outcome.
        fill(migration, properties);
        // Only the first --source or --target value counts; without one, null is passed on.
        String source = properties.containsKey("--source") ? properties.get("--source").get(0) : null; //$NON-NLS-1$ //$NON-NLS-2$
        String target = properties.containsKey("--target") ? properties.get("--target").get(0) : null; //$NON-NLS-1$ //$NON-NLS-2$
        Map<String, Object> attributes = new HashMap<>();
        attributes.put(PROJECT_ATTRIBUTE, project);
        try {
            // Validation comes first. A status that is not OK ends the run with a "validate: "
            // prefix.
            if (migration instanceof MigrationPostInitializationValidator) {
                IStatus status = ((MigrationPostInitializationValidator) migration).validate();
                if (!status.isOK()) {
                    return "validate: " + describe(status); //$NON-NLS-1$
                }
            }
            // The checks run in this order, so a class that is both an action and a condition is
            // only performed.
            if (migration instanceof MigrationAction) {
                ((MigrationAction) migration).perform(project, new NullProgressMonitor());
                return describe(Status.OK_STATUS);
            }
            if (migration instanceof MigrationCondition) {
                return "match=" + ((MigrationCondition) migration).match(project); //$NON-NLS-1$
            }
            if (migration instanceof MigrationEntity) {
                MigrationEntity entity = (MigrationEntity) migration;
                IStatus status = entity.applicable(source, target, attributes);
                // migrate runs only when applicable returns OK; otherwise the applicability status
                // itself is the outcome.
                return describe(status.isOK() ? entity.migrate(source, target, attributes, new NullProgressMonitor()) : status);
            }
            // Anything else is cast to a provider. A class that is none of these fails the cast
            // and is reported through the RuntimeException branch.
            return describe(((MigrationProvider) migration).checkMigrationConditions(source, target, attributes));
        } catch (CoreException e) {
            return describe(e.getStatus());
        } catch (RuntimeException e) {
            return "ERROR: " + e; //$NON-NLS-1$
        }
    }

    /**
     * Sets each @MigrationPropertyAnnotation field from the properties of its name: a List takes
     * every value (an empty list when none is given), an enum its constant in any case, a
     * MigrationProperty the NAME.SUB sub-properties.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static void fill(Object migration, Map<String, List<String>> properties) throws IllegalAccessException {
        // Walks up the superclasses so that inherited annotated fields, such as sdkId of
        // SdkMigrationBase, are filled too.
        for (Class<?> type = migration.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                MigrationPropertyAnnotation annotation = field.getAnnotation(MigrationPropertyAnnotation.class);
                if (annotation == null) {
                    continue;
                }
                String name = annotation.name().isEmpty() ? field.getName() : annotation.name();
                List<String> values = properties.get(name);
                Object value;
                // The property is built even without sub-properties. Each key NAME.SUB adds SUB
                // with its first value, so "cfg.a=1" for field cfg gives a sub-property a=1.
                if (field.getType() == MigrationProperty.class) {
                    MigrationProperty property = new MigrationProperty(name, null);
                    properties.forEach((key, subValues) -> {
                        if (key.startsWith(name + ".")) { //$NON-NLS-1$
                            property.getProperties().add(new MigrationProperty(key.substring(name.length() + 1), subValues.get(0)));
                        }
                    });
                    value = property;
                } else if (field.getType() == List.class) {
                    // Sets the list from the map itself, holding every value in argument order.
                    value = values == null ? new ArrayList<>() : values;
                } else if (values == null) {
                    // Fields of other types that get no value keep their initial value.
                    continue;
                } else if (field.getType().isEnum()) {
                    // The value is upper-cased in the root locale, so "add" selects ADD; a name
                    // that is not a constant throws IllegalArgumentException.
                    value = Enum.valueOf((Class) field.getType(), values.get(0).toUpperCase(Locale.ROOT));
                } else {
                    // Only the first value is set, as a String; later repeats are ignored.
                    value = values.get(0);
                }
                field.setAccessible(true);
                field.set(migration, value);
            }
        }
    }

    private static String describe(IStatus status) {
        // Indexed by IStatus severity: OK 0, INFO 1, WARNING 2, ERROR 4, CANCEL 8.
        String[] severities = { "OK", "INFO", "WARNING", "", "ERROR", "", "", "", "CANCEL" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$
        StringBuilder text = new StringBuilder(severities[status.getSeverity()] + ": " + status.getMessage()); //$NON-NLS-1$
        // Each child goes on its own line, two spaces in. For example, an error with two children
        // gives "ERROR: failed\n  WARNING: a\n  ERROR: b".
        for (IStatus child : status.getChildren()) {
            text.append("\n  ").append(describe(child)); //$NON-NLS-1$
        }
        return text.toString();
    }
}
