package com.ralvelor.s32ds.cle.cdt.migration.entities.toolchains;

import com.ralvelor.s32ds.cle.runtime.migration.entity.MigrationEntity;

import java.util.Map;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescriptionManager;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Sets the toolchain option whose id is the source to the target value, in every configuration
 * whose toolchain has that option.
 */
public class CompilerBuildPathMigrationEntity implements MigrationEntity {

	@Override
	public IStatus migrate(String source, String target, Map<String, Object> attributes, IProgressMonitor monitor) {
		IProject project = (IProject) attributes.get("s32ds.migration.payload.attributes.project"); //$NON-NLS-1$

		if ((project == null) || (!project.exists())) {
			return Status.CANCEL_STATUS;
		}

		// A null source or target cancels before anything is changed.
		if (source == null) {
			return Status.CANCEL_STATUS;
		}
		if (target == null) {
			return Status.CANCEL_STATUS;
		}

		IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project);
		IConfiguration[] cfgs = buildInfo.getManagedProject().getConfigurations();

		ICProjectDescriptionManager mngr = CoreModel.getDefault().getProjectDescriptionManager();
		ICProjectDescription descriptor = mngr.getProjectDescription(project, true);

		try {
			for (IConfiguration cfg : cfgs) {
				IToolChain toolChain = cfg.getToolChain();
				IOption option = toolChain.getOptionById(source);
				if (option != null) {
					ManagedBuildManager.setOption(cfg, toolChain, option, target);
				}
			}
			// If saving the description throws, its status is returned and the build info is not
			// saved.
			mngr.setProjectDescription(project, descriptor, false, monitor);
			ManagedBuildManager.saveBuildInfo(project, true);
		} catch (CoreException e) {
			return e.getStatus();
		}

		return Status.OK_STATUS;
	}

	@Override
	public IStatus applicable(String sourceId, String targetId, Map<String, Object> attributes) {
		// Always OK, even with no project; migrate checks the project itself.
		return Status.OK_STATUS;
	}

}
