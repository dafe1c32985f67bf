/*
 * Stand-in for Eclipse CDT's managed build model (org.eclipse.cdt.managedbuilder), members the
 * migration plug-in calls only.
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IOption;

/**
 * A toolchain or a tool: an element that holds options.
 */
public abstract class HoldsOptions extends BuildObject {

    protected final List<Option> options = new ArrayList<>();

    protected HoldsOptions(String id, String name) {
        super(id, name);
    }

    public IOption[] getOptions() {
        return options.toArray(new IOption[0]);
    }

    public IOption getOptionById(String id) {
        return options.stream().filter(o -> o.getId().equals(id)).findFirst().orElse(null);
    }

    /**
     * Adds an option made from each extension option, at its default value.
     */
    protected void addOptions(List<Option> extensionOptions) {
        extensionOptions.forEach(o -> options.add(new Option(o, o.getId(), o.getName())));
    }
}
