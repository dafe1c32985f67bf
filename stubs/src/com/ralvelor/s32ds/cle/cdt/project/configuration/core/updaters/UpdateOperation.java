/*
 * Stand-in for the IDE's project configuration bundle, members the migration plug-in calls only.
 */
package com.ralvelor.s32ds.cle.cdt.project.configuration.core.updaters;

import java.util.ArrayList;
import java.util.List;

/**
 * How an updater changes a list of values.
 */
public enum UpdateOperation {

    /** Adds the values that are not there yet. */
    ADD,
    /** Removes the values. */
    REMOVE,
    /** Clears the current values and sets the given ones. */
    REPLACE_EXISTING,
    /** Clears the current values. */
    CLEAN_EXISTING;

    /**
     * Returns the new list of values.
     */
    public List<String> apply(List<String> current, List<String> values) {
        List<String> result = new ArrayList<>(this == ADD || this == REMOVE ? current : new ArrayList<>());
        if (this == REMOVE) {
            result.removeAll(values);
        } else if (this != CLEAN_EXISTING) {
            values.stream().filter(v -> !result.contains(v)).forEach(result::add);
        }
        return result;
    }
}
