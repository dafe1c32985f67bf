/*
 * Detaches the SDK identified by sourceId from the payload project, returning cancel when sourceId
 * is empty or when the project is absent or missing. SDKs the project refers to but that are not
 * defined are searched first and handled by detachUnresolvedSdk. Only when there are none is the
 * project's attach data searched, and the matching SDK is detached through its registered
 * descriptor. Both detaches run synchronously on the SWT display thread and write their result
 * into the status field, which migrate returns.
 */
package com.ralvelor.s32ds.cle.cdt.migration.entities.sdk;

import com.ralvelor.s32ds.cle.cdt.sdk.core.attach.SdkAttachData;
import com.ralvelor.s32ds.cle.cdt.sdk.core.attach.SdkAttachDataHolder;
import com.ralvelor.s32ds.cle.cdt.sdk.core.attach.SdkAttachProcessor;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.SdkDescriptors;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Display;

public class SdkDetachMigrationEntity extends AbstractSdkMigrationEntity {

    /**
     * The lambdas cannot assign a local variable, so the detach result is stored in this field; it
     * stays OK when no SDK id matches sourceId.
     */
    IStatus status = Status.OK_STATUS;

    @Override
    public IStatus migrate(String sourceId, String targetId, Map<String, Object> payload, IProgressMonitor monitor) {
        IProject project = (IProject) payload.get("s32ds.migration.payload.attributes.project");

        if (sourceId == null || sourceId.isEmpty()) {
            return Status.CANCEL_STATUS;
        }
        if (project != null && project.exists()) {
            List<SdkDescriptor> undefinedSdks = SdkAttachDataHolder.getUndefinedSdksByProject(project);

            for (SdkDescriptor sdk : undefinedSdks) {
                if (sdk.getId().equals(sourceId)) {
                    Display.getDefault().syncExec(() -> status = SdkAttachProcessor.detachUnresolvedSdk(sdk, project));
                }
            }

            if (undefinedSdks.isEmpty()) {
                Collection<SdkAttachData> sdkAttachData = SdkAttachDataHolder.getProjectAttachData(project);
                for (SdkAttachData attachedSdk : sdkAttachData) {
                    if (attachedSdk.getSdkId().equals(sourceId)) {
                        Display.getDefault().syncExec(() -> {
                            SdkDescriptor sdkDescriptor = SdkDescriptors.getSdkDescriptor(attachedSdk.getSdkId());
                            status = SdkAttachProcessor.detachSdkFromProject(sdkDescriptor, project, monitor);
                        });
                    }
                }
            }
        } else {
            return Status.CANCEL_STATUS;
        }

        return status;
    }
}
