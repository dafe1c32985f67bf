/*
 * Stand-in for Eclipse CDT's managed build model (org.eclipse.cdt.managedbuilder), members the
 * migration plug-in calls only.
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IOption;

/**
 * An option: an extension option with its type and default, or an option made from one with its
 * own value. A list value is stored with its items joined by "|".
 */
public class Option extends BuildObject implements IOption {

    private static final String LIST_SEPARATOR = "|"; //$NON-NLS-1$

    private final Option superClass;
    private final int valueType;
    private final Object defaultValue;
    private Object value;

    /**
     * Creates an extension option whose default is given in its stored form.
     */
    Option(String id, int valueType, String defaultValue) {
        super(id, id);
        this.superClass = null;
        this.valueType = valueType;
        this.defaultValue = parse(defaultValue);
    }

    Option(IOption superClass, String id, String name) {
        super(id, name);
        this.superClass = (Option) superClass;
        this.valueType = this.superClass.valueType;
        this.defaultValue = null;
    }

    @Override
    public int getValueType() {
        return valueType;
    }

    @Override
    public Object getValue() {
        return value != null ? value : getDefaultValue();
    }

    @Override
    public Object getDefaultValue() {
        return superClass != null ? superClass.getDefaultValue() : defaultValue;
    }

    /**
     * Sets the value; a String is read in the option's stored form.
     */
    @Override
    public void setValue(Object value) {
        this.value = value instanceof String ? parse((String) value) : value;
    }

    @Override
    public IOption getSuperClass() {
        return superClass;
    }

    @Override
    public boolean isExtensionElement() {
        return superClass == null;
    }

    boolean isSet() {
        return value != null;
    }

    /**
     * Returns the value in its stored form.
     */
    @SuppressWarnings("unchecked")
    String format() {
        return value instanceof List ? String.join(LIST_SEPARATOR, (List<String>) value) : String.valueOf(value);
    }

    private Object parse(String text) {
        switch (valueType) {
        case BOOLEAN:
            return Boolean.valueOf(text);
        case STRING_LIST:
            return split(text);
        default:
            return text;
        }
    }

    /**
     * Splits a stored list; an empty text is an empty list.
     */
    public static List<String> split(String text) {
        return text.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(text.split("\\" + LIST_SEPARATOR))); //$NON-NLS-1$
    }
}
