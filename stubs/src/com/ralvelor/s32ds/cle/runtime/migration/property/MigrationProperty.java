/*
 * Stand-in for the migration framework's API (the host that loads the migration plug-in).
 */
package com.ralvelor.s32ds.cle.runtime.migration.property;

import java.util.ArrayList;
import java.util.List;

/**
 * A named migration property with a value and named sub-properties.
 */
public class MigrationProperty {

    private final String name;
    private final String value;
    private final List<MigrationProperty> properties = new ArrayList<>();

    public MigrationProperty(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns the sub-properties in the order they were given; the list can be added to.
     */
    public List<MigrationProperty> getProperties() {
        return properties;
    }
}
