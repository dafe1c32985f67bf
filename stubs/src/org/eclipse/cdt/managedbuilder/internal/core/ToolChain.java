/*
 * Stand-in for Eclipse CDT's managed build model (org.eclipse.cdt.managedbuilder), members the
 * migration plug-in calls only.
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.eclipse.cdt.managedbuilder.core.IToolChain;

/**
 * A toolchain: an extension toolchain, or a configuration's toolchain made from one with its tools
 * and options. A real toolchain lists the extension toolchains made from it in its identical list.
 */
public class ToolChain extends HoldsOptions implements IToolChain {

    private final ToolChain superClass;
    private final List<Option> extensionOptions;
    private final List<Tool> tools = new ArrayList<>();
    private final List<ToolChain> identicalList = new ArrayList<>();

    ToolChain(String id, String name, ToolChain superClass, List<Option> extensionOptions, List<Tool> tools) {
        super(id, name);
        this.superClass = superClass;
        this.extensionOptions = extensionOptions;
        this.tools.addAll(tools);
    }

    /**
     * Creates a toolchain from the extension toolchain, its tools and options at their defaults.
     */
    ToolChain(ToolChain superClass, String id, String name) {
        this(id, name, superClass, superClass.extensionOptions, new ArrayList<>());
        addOptions(extensionOptions);
        superClass.tools.forEach(t -> tools.add(new Tool(t)));
    }

    /**
     * Reads the toolchain definitions: "variants" (the extension toolchains made from each real
     * one, by ID suffix), "toolchain.ID=name;option IDs;tool IDs", "tool.ID=name;option IDs" and
     * "option.ID=type;default", where type is boolean, string, enumerated or stringList and IDs are
     * comma separated. Fills the options by ID and returns the real toolchains.
     */
    public static List<ToolChain> define(Properties data, Map<String, Option> options) {
        List<String> types = Arrays.asList("boolean", "string", "enumerated", "stringList"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        List<ToolChain> toolchains = new ArrayList<>();
        Set<String> keys = new TreeSet<>(data.stringPropertyNames());
        for (String key : keys) {
            String[] value = data.getProperty(key).split(";", -1); //$NON-NLS-1$
            if (key.startsWith("option.")) { //$NON-NLS-1$
                options.put(key.substring(7), new Option(key.substring(7), types.indexOf(value[0]), value[1]));
            }
        }
        for (String key : keys) {
            String[] value = data.getProperty(key).split(";", -1); //$NON-NLS-1$
            if (key.startsWith("toolchain.")) { //$NON-NLS-1$
                List<Tool> tools = new ArrayList<>();
                for (String toolId : value[2].split(",")) { //$NON-NLS-1$
                    String[] tool = data.getProperty("tool." + toolId).split(";", -1); //$NON-NLS-1$ //$NON-NLS-2$
                    tools.add(new Tool(toolId, tool[0], list(tool[1], options)));
                }
                ToolChain toolchain = new ToolChain(key.substring(10), value[0], null, list(value[1], options), tools);
                for (String variant : data.getProperty("variants").split(",")) { //$NON-NLS-1$ //$NON-NLS-2$
                    toolchain.identicalList.add(new ToolChain(toolchain.getId() + "." + variant, //$NON-NLS-1$
                            value[0] + " " + variant, toolchain, toolchain.extensionOptions, tools)); //$NON-NLS-1$
                }
                toolchains.add(toolchain);
            }
        }
        return toolchains;
    }

    private static List<Option> list(String ids, Map<String, Option> options) {
        return Arrays.stream(ids.split(",")).filter(id -> !id.isEmpty()).map(options::get).collect(Collectors.toList()); //$NON-NLS-1$
    }

    public List<ToolChain> getIdenticalList() {
        return identicalList;
    }

    ToolChain getSuperClass() {
        return superClass;
    }

    List<Tool> getTools() {
        return tools;
    }
}
