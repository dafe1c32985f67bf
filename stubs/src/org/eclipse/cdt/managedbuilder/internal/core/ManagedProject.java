/*
 * Stand-in for Eclipse CDT's managed build model (org.eclipse.cdt.managedbuilder), members the
 * migration plug-in calls only.
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.IManagedProject;
import org.eclipse.cdt.managedbuilder.core.IProjectType;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Status;

/**
 * A project's build model, both its managed build information and its project description, kept in
 * the project's .cproject file as properties: "configurations" (IDs in order), "active" (ID),
 * "convertToId" and each configuration's keys. One model is shared per project; it is read again
 * when the file changes on disk, and written back when it is saved.
 */
public class ManagedProject implements IManagedBuildInfo, IManagedProject, IProjectType, ICProjectDescription {

    private static final String FILE_NAME = ".cproject"; //$NON-NLS-1$
    private static final Map<File, ManagedProject> MODELS = new HashMap<>();

    private final IProject project;
    private final File file;
    private final List<Configuration> configurations = new ArrayList<>();
    private String activeId;
    private String convertToId;
    private byte[] stored;

    private ManagedProject(IProject project, File file, byte[] content) throws IOException {
        this.project = project;
        this.file = file;
        this.stored = content;
        Properties data = new Properties();
        data.load(new ByteArrayInputStream(content));
        activeId = data.getProperty("active"); //$NON-NLS-1$
        convertToId = data.getProperty("convertToId"); //$NON-NLS-1$
        for (String id : data.getProperty("configurations", "").split(",")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            if (!id.isEmpty()) {
                configurations.add(new Configuration(this, id, data));
            }
        }
    }

    /**
     * Returns the project's model, or null when the project has no .cproject file.
     */
    public static synchronized ManagedProject get(IProject project) {
        if (project.getLocation() == null) {
            return null;
        }
        File file = project.getLocation().append(FILE_NAME).toFile();
        if (!file.isFile()) {
            return null;
        }
        try {
            byte[] content = Files.readAllBytes(file.toPath());
            ManagedProject model = MODELS.get(file);
            if (model == null || !Arrays.equals(model.stored, content)) {
                model = new ManagedProject(project, file, content);
                MODELS.put(file, model);
            }
            return model;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Writes the model to the .cproject file, its keys sorted.
     */
    public synchronized void save() throws CoreException {
        Properties data = new Properties();
        data.setProperty("configurations", //$NON-NLS-1$
                configurations.stream().map(Configuration::getId).collect(Collectors.joining(","))); //$NON-NLS-1$
        if (activeId != null) {
            data.setProperty("active", activeId); //$NON-NLS-1$
        }
        if (convertToId != null) {
            data.setProperty("convertToId", convertToId); //$NON-NLS-1$
        }
        configurations.forEach(c -> c.store(data, c.getId()));
        try {
            StringWriter text = new StringWriter();
            data.store(text, null);
            byte[] content = text.toString().lines().filter(line -> !line.startsWith("#")).sorted() //$NON-NLS-1$
                    .collect(Collectors.joining("\n", "", "\n")).getBytes(StandardCharsets.ISO_8859_1); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            Files.write(file.toPath(), content);
            stored = content;
            project.getFile(FILE_NAME).refreshLocal(IResource.DEPTH_ZERO, null);
        } catch (IOException e) {
            throw new CoreException(Status.error("Cannot write " + file, e)); //$NON-NLS-1$
        }
    }

    IProject getProject() {
        return project;
    }

    @Override
    public IManagedProject getManagedProject() {
        return this;
    }

    @Override
    public IProjectType getProjectType() {
        return this;
    }

    @Override
    public void setConvertToId(String convertToId) {
        this.convertToId = convertToId;
    }

    @Override
    public Configuration[] getConfigurations() {
        return configurations.toArray(new Configuration[0]);
    }

    @Override
    public Configuration getActiveConfiguration() {
        return configurations.stream().filter(c -> c.getId().equals(activeId)).findFirst()
                .orElse(configurations.isEmpty() ? null : configurations.get(0));
    }

    @Override
    public Configuration createConfiguration(String id, String name, ICConfigurationDescription base) {
        Properties data = new Properties();
        ((Configuration) base).store(data, id);
        data.setProperty(id + "/name", name); //$NON-NLS-1$
        Configuration configuration = new Configuration(this, id, data);
        configurations.add(configuration);
        return configuration;
    }

    /**
     * Removes the configuration; when it was the active one, the configuration of the same name
     * (its copy under a new ID) becomes active, else the first one.
     */
    @Override
    public void removeConfiguration(ICConfigurationDescription configuration) {
        configurations.remove(configuration);
        if (configuration.getId().equals(activeId)) {
            activeId = configurations.stream().filter(c -> c.getName().equals(configuration.getName()))
                    .map(Configuration::getId).findFirst().orElse(null);
        }
    }
}
