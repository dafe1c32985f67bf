/*
 * Stand-in for Eclipse CDT's managed build model (org.eclipse.cdt.managedbuilder.core), members the
 * migration plug-in calls only.
 */
package org.eclipse.cdt.managedbuilder.core;

/**
 * An option of a toolchain or a tool.
 */
public interface IOption extends IBuildObject {

    int BOOLEAN = 0;
    int STRING = 1;
    int ENUMERATED = 2;
    int STRING_LIST = 3;

    int getValueType() throws BuildException;

    /**
     * Returns the value set, else the default value: a Boolean, a String or a List of Strings.
     */
    Object getValue();

    Object getDefaultValue();

    void setValue(Object value);

    /**
     * Returns the extension option this one was made from, or null for an extension option.
     */
    IOption getSuperClass();

    boolean isExtensionElement();
}
