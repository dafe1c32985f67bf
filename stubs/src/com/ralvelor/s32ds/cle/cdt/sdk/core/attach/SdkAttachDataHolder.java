/*
 * Stand-in for the IDE's SDK bundles, members the migration plug-in calls only.
 */
package com.ralvelor.s32ds.cle.cdt.sdk.core.attach;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.SdkDescriptors;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.resources.ResourcesPlugin;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

/**
 * The SDKs attached to each project, kept in the project's preferences
 * (.settings/com.ralvelor.s32ds.cle.cdt.sdk.core.prefs): SDK ID=IDs of the configurations.
 */
public final class SdkAttachDataHolder {

    private SdkAttachDataHolder() {
    }

    static Preferences getNode(IProject project) {
        return new ProjectScope(project).getNode("com.ralvelor.s32ds.cle.cdt.sdk.core"); //$NON-NLS-1$
    }

    public static boolean isSdkAttachedToProject(String sdkId, IProject project) {
        return getNode(project).get(sdkId, null) != null;
    }

    public static Collection<SdkAttachData> getProjectAttachData(IProject project) {
        try {
            return Arrays.stream(getNode(project).keys()).sorted().map(SdkAttachData::new).collect(Collectors.toList());
        } catch (BackingStoreException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the SDKs attached to the project that the IDE does not know.
     */
    public static List<SdkDescriptor> getUndefinedSdksByProject(IProject project) {
        return getProjectAttachData(project).stream().map(SdkAttachData::getSdkId)
                .filter(id -> SdkDescriptors.getSdkDescriptor(id) == null).map(id -> new SdkDescriptor(id, null))
                .collect(Collectors.toList());
    }

    public static boolean hasProjectAttachedSdks(String projectName) {
        return !getProjectAttachData(ResourcesPlugin.getWorkspace().getRoot().getProject(projectName)).isEmpty();
    }
}
