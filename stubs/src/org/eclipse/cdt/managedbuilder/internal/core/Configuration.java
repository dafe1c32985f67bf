/*
 * Stand-in for Eclipse CDT's managed build model (org.eclipse.cdt.managedbuilder), members the
 * migration plug-in calls only.
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IFolderInfo;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

/**
 * A build configuration, as both the managed build and the project description show it: its
 * toolchain, build environment variables and source entries (project-relative folders). It is
 * stored in the .cproject file under keys that start with its ID and "/".
 */
public class Configuration extends BuildObject implements IConfiguration, ICConfigurationDescription, IFolderInfo {

    private final ManagedProject owner;
    private ToolChain toolChain;
    private final Map<String, String> environment = new TreeMap<>();
    private final List<String> sourceEntries;

    Configuration(ManagedProject owner, String id, Properties data) {
        super(id, data.getProperty(id + "/name", id)); //$NON-NLS-1$
        this.owner = owner;
        String prefix = id + "/"; //$NON-NLS-1$
        ToolChain extension = ManagedBuildManager.getExtensionToolChain(data.getProperty(prefix + "toolchain")); //$NON-NLS-1$
        toolChain = new ToolChain(extension, data.getProperty(prefix + "toolchain.id", extension.getId()), //$NON-NLS-1$
                extension.getName());
        sourceEntries = Option.split(data.getProperty(prefix + "sourceEntries", "")); //$NON-NLS-1$ //$NON-NLS-2$
        for (String key : data.stringPropertyNames()) {
            String[] parts = key.startsWith(prefix) ? key.substring(prefix.length()).split("/") : new String[0]; //$NON-NLS-1$
            String value = data.getProperty(key);
            if (parts.length < 2) {
                continue;
            } else if (parts[0].equals("env")) { //$NON-NLS-1$
                environment.put(parts[1], value);
            } else if (parts[0].equals("option") && toolChain.getOptionById(parts[1]) != null) { //$NON-NLS-1$
                toolChain.getOptionById(parts[1]).setValue(value);
            } else if (parts[0].equals("tool") && parts.length == 3) { //$NON-NLS-1$
                toolChain.getTools().stream().filter(t -> t.getId().equals(parts[1])).forEach(tool -> {
                    IOption option = tool.getOptionById(parts[2]);
                    if (option == null) {
                        option = tool.createOption(ManagedBuildManager.getExtensionOption(parts[2]), parts[2], parts[2], false);
                    }
                    option.setValue(value);
                });
            }
        }
    }

    /**
     * Writes this configuration under the given ID: the options that have their own value only.
     */
    void store(Properties data, String id) {
        String prefix = id + "/"; //$NON-NLS-1$
        data.setProperty(prefix + "name", getName()); //$NON-NLS-1$
        data.setProperty(prefix + "toolchain", toolChain.getSuperClass().getId()); //$NON-NLS-1$
        data.setProperty(prefix + "toolchain.id", toolChain.getId()); //$NON-NLS-1$
        data.setProperty(prefix + "sourceEntries", String.join("|", sourceEntries)); //$NON-NLS-1$ //$NON-NLS-2$
        environment.forEach((name, value) -> data.setProperty(prefix + "env/" + name, value)); //$NON-NLS-1$
        toolChain.options.stream().filter(Option::isSet)
                .forEach(o -> data.setProperty(prefix + "option/" + o.getId(), o.format())); //$NON-NLS-1$
        for (Tool tool : toolChain.getTools()) {
            tool.options.stream().filter(Option::isSet).forEach(
                    o -> data.setProperty(prefix + "tool/" + tool.getId() + "/" + o.getId(), o.format())); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    @Override
    public IToolChain getToolChain() {
        return toolChain;
    }

    @Override
    public ITool[] getTools() {
        return toolChain.getTools().toArray(new ITool[0]);
    }

    @Override
    public IFolderInfo getRootFolderInfo() {
        return this;
    }

    @Override
    public void changeToolChain(IToolChain superClass, String id, String name) throws BuildException {
        if (!(superClass instanceof ToolChain)) {
            throw new BuildException("Not an extension toolchain: " + superClass); //$NON-NLS-1$
        }
        toolChain = new ToolChain((ToolChain) superClass, id, name);
    }

    public Map<String, String> getEnvironment() {
        return environment;
    }

    public List<String> getSourceEntries() {
        return sourceEntries;
    }

    public IProject getProject() {
        return owner.getProject();
    }

    /**
     * Stores the project's build model with this configuration's changes.
     */
    public void save() throws CoreException {
        owner.save();
    }
}
