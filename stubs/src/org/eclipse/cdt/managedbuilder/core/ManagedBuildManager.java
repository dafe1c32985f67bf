/*
 * Stand-in for Eclipse CDT's managed build model (org.eclipse.cdt.managedbuilder.core), members the
 * migration plug-in calls only.
 */
package org.eclipse.cdt.managedbuilder.core;

import com.ralvelor.s32ds.cle.stubs.HostData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.eclipse.cdt.managedbuilder.internal.core.ManagedProject;
import org.eclipse.cdt.managedbuilder.internal.core.Option;
import org.eclipse.cdt.managedbuilder.internal.core.ToolChain;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

/**
 * The managed build: the toolchain definitions the IDE ships (data/toolchains.properties) and each
 * project's build model.
 */
public class ManagedBuildManager {

    private static final Map<String, Option> OPTIONS = new HashMap<>();
    private static final List<ToolChain> REAL_TOOLCHAINS = new ArrayList<>();
    private static final List<ToolChain> EXTENSION_TOOLCHAINS = new ArrayList<>();
    private static final Random RANDOM = new Random();

    static {
        for (ToolChain toolchain : ToolChain.define(HostData.load("toolchains.properties"), OPTIONS)) { //$NON-NLS-1$
            REAL_TOOLCHAINS.add(toolchain);
            EXTENSION_TOOLCHAINS.add(toolchain);
            EXTENSION_TOOLCHAINS.addAll(toolchain.getIdenticalList());
        }
    }

    private ManagedBuildManager() {
    }

    /**
     * Returns the project's build information, or null when the project does not use managed build.
     */
    public static IManagedBuildInfo getBuildInfo(IProject project) {
        return ManagedProject.get(project);
    }

    public static IToolChain[] getRealToolChains() {
        return REAL_TOOLCHAINS.toArray(new IToolChain[0]);
    }

    public static IToolChain[] getExtensionToolChains() {
        return EXTENSION_TOOLCHAINS.toArray(new IToolChain[0]);
    }

    public static ToolChain getExtensionToolChain(String id) {
        return EXTENSION_TOOLCHAINS.stream().filter(t -> t.getId().equals(id)).findFirst().orElse(null);
    }

    public static Option getExtensionOption(String id) {
        return OPTIONS.get(id);
    }

    /**
     * Returns the ID of an element made from the given one: its ID, a dot and the suffix, or a
     * random number when the suffix is null.
     */
    public static String calculateChildId(String superId, String suffix) {
        return superId + "." + (suffix != null ? suffix : Integer.toString(RANDOM.nextInt(Integer.MAX_VALUE))); //$NON-NLS-1$
    }

    public static IOption setOption(IConfiguration config, IToolChain holder, IOption option, String value) {
        option.setValue(value);
        return option;
    }

    public static IOption setOption(IConfiguration config, IToolChain holder, IOption option, boolean value) {
        option.setValue(Boolean.valueOf(value));
        return option;
    }

    public static IOption setOption(IConfiguration config, IToolChain holder, IOption option, String[] value) {
        option.setValue(new ArrayList<>(Arrays.asList(value)));
        return option;
    }

    /**
     * Writes the project's build model to its .cproject file; false when it has none or it cannot
     * be written.
     */
    public static boolean saveBuildInfo(IProject project, boolean force) {
        ManagedProject model = ManagedProject.get(project);
        try {
            if (model != null) {
                model.save();
            }
        } catch (CoreException e) {
            return false;
        }
        return model != null;
    }

    /**
     * Sends the event to the option value handlers of the configuration's options. The toolchain
     * definitions here declare no value handler, so nothing handles it.
     */
    public static boolean performValueHandlerEvent(IConfiguration config, int event) {
        return true;
    }
}
