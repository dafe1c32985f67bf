/*
 * Stand-in for Eclipse CDT's managed build model (org.eclipse.cdt.managedbuilder), members the
 * migration plug-in calls only.
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;

/**
 * A tool: an extension tool, or a tool of a configuration's toolchain made from one.
 */
public class Tool extends HoldsOptions implements ITool {

    private final List<Option> extensionOptions;

    Tool(String id, String name, List<Option> extensionOptions) {
        super(id, name);
        this.extensionOptions = extensionOptions;
    }

    Tool(Tool superClass) {
        super(superClass.getId(), superClass.getName());
        this.extensionOptions = superClass.extensionOptions;
        addOptions(extensionOptions);
    }

    @Override
    public IOption createOption(IOption superClass, String id, String name, boolean isExtensionElement) {
        Option option = new Option(superClass, id, name);
        options.add(option);
        return option;
    }
}
