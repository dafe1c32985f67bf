/*
 * Stand-in for Eclipse CDT's managed build model (org.eclipse.cdt.managedbuilder.core), members the
 * migration plug-in calls only.
 */
package org.eclipse.cdt.managedbuilder.core;

/**
 * A tool of a toolchain.
 */
public interface ITool extends IBuildObject {

    IOption[] getOptions();

    IOption getOptionById(String id);

    /**
     * Adds an option made from the given extension option.
     */
    IOption createOption(IOption superClass, String id, String name, boolean isExtensionElement);
}
