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

		// A null source or target, or a project without managed build, cancels before anything is
		// changed.
		if (source == null) {
			return Status.CANCEL_STATUS;
		}
		if (target == null) {
			return Status.CANCEL_STATUS;
		}

		IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project);
		if (buildInfo == null) {
			return Status.CANCEL_STATUS;
		}
		IConfiguration[] cfgs = buildInfo.getManagedProject().getConfigurations();

		ICProjectDescriptionManager mngr = CoreModel.getDefault().getProjectDescriptionManager();

		try {
			for (IConfiguration cfg : cfgs) {
				IToolChain toolChain = cfg.getToolChain();
				IOption option = toolChain.getOptionById(source);
				if (option != null) {
					ManagedBuildManager.setOption(cfg, toolChain, option, target);
				}
			}
			// The writable description is taken after the options are set, so saving it keeps the
			// new values. If saving it throws, its status is returned and the build info is not
			// saved.
			ICProjectDescription descriptor = mngr.getProjectDescription(project, true);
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
