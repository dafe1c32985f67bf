/*
 * Stand-in for Eclipse CDT's managed build model (org.eclipse.cdt.managedbuilder.core), members the
 * migration plug-in calls only.
 */
package org.eclipse.cdt.managedbuilder.core;

/**
 * A toolchain: its options and tools.
 */
public interface IToolChain extends IBuildObject {

    IOption[] getOptions();

    IOption getOptionById(String id);
}
