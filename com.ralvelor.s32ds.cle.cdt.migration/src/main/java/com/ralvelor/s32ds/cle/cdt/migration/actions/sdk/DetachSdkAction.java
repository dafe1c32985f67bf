/*
 * Detaches one SDK, chosen by the inherited sdkId, from a project. The project's unresolved SDKs
 * are searched first, and a match goes down the unresolved-detach path. Only when none matches are
 * the project's attach records searched, and a match there is detached through its registry
 * descriptor. When neither search finds the ID, an error status naming the SDK and the project is
 * used instead. Whichever status results goes to the migration assertion.
 */
package com.ralvelor.s32ds.cle.cdt.migration.actions.sdk;

import com.ralvelor.s32ds.cle.cdt.internal.migration.CdtMigrationActivator;
import com.ralvelor.s32ds.cle.cdt.internal.migration.Messages;
import com.ralvelor.s32ds.cle.cdt.migration.sdk.SdkMigrationBase;
import com.ralvelor.s32ds.cle.cdt.sdk.core.attach.SdkAttachData;
import com.ralvelor.s32ds.cle.cdt.sdk.core.attach.SdkAttachDataHolder;
import com.ralvelor.s32ds.cle.cdt.sdk.core.attach.SdkAttachProcessor;
import com.ralvelor.s32ds.cle.runtime.migration.action.MigrationAction;
import com.ralvelor.s32ds.cle.runtime.migration.annotation.MigrationEntityAnnotation;
import com.ralvelor.s32ds.cle.runtime.migration.core.MigrationsAssert;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.SdkDescriptors;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.osgi.util.NLS;

@MigrationEntityAnnotation(name = "Detach SDK.",
        description = "Detach SDK by ID.")
public class DetachSdkAction extends SdkMigrationBase implements MigrationAction {

    @Override
    public void perform(IProject project, IProgressMonitor monitor)
            throws CoreException {
        // orElseGet defers the attach-record search until no unresolved SDK matches, so an ID
        // present in both lists always takes the unresolved path.
        MigrationsAssert.assertIsOk(getUndefinedSdks(project).stream()
                .filter(sdk -> sdkId.equals(sdk.getId())).findFirst()
                .map(sdk -> detachUnresolvedSDK(project, sdk))
                .orElseGet(() -> SdkAttachDataHolder.getProjectAttachData(project).stream()
                        .filter(d -> sdkId.equals(d.getSdkId())).findFirst()
                        .map(sdk -> detachSdk(project, sdk))
                        .orElse(CdtMigrationActivator.getInstance() // NOSONAR
                                .createError(
                                        NLS.bind(Messages.DetachSdkAction_cannot_find_attached_sdk_0_in_project_1,
                                                sdkId, project.getName())))));
    }

    /**
     * Detaches unresolved SDK from the project configurations
     *
     * @param project
     *            the project
     * @param sdk
     *            sdk to detach
     * @return the status of the sdk detaching operation
     */
    private static IStatus detachUnresolvedSDK(IProject project,
            SdkDescriptor sdk) {
        // The descriptor comes straight from the unresolved list, so no registry lookup is made
        // here, unlike in detachSdk.
        return SdkAttachProcessor.detachUnresolvedSdk(sdk, project);
    }

    /**
     * Detaches resolved SDK from the project configurations
     *
     * @param project
     *            the project
     * @param data
     *            sdk attach data
     * @return the status of the sdk detaching operation
     */
    private static IStatus detachSdk(IProject project, SdkAttachData data) {
        // The descriptor is looked up in the SDK registry by the ID stored in the attach record;
        // the null third argument to detachSdkFromProject is passed as is.
        SdkDescriptor sdkDescriptor = SdkDescriptors
                .getSdkDescriptor(data.getSdkId());
        return SdkAttachProcessor.detachSdkFromProject(sdkDescriptor, project,
                null);
    }

    /**
     * Returns the descriptors that the attach data holder records as unresolved for this project;
     * perform scans these before the attach records.
     */
    private static List<SdkDescriptor> getUndefinedSdks(IProject project) {
        return SdkAttachDataHolder.getUndefinedSdksByProject(project);
    }
}
