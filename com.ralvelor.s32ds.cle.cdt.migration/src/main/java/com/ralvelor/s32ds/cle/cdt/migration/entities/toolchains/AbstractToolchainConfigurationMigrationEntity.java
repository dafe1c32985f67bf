/*
 * Moves each managed-build configuration whose base id equals the source id onto another toolchain
 * while keeping its option values. migrate runs fixed steps: it snapshots toolchain and tool
 * option values into two instance maps, switches the root folder's toolchain, writes the snapshots
 * back into the new tool and toolchain options, lets subclasses map the library option, resets
 * sysroot, fires apply events on value handlers, and finally renames the configuration
 * description. Each step reloads build info, so the snapshot must be taken before the conversion
 * replaces the options. Subclasses supply the toolchain id, option ids and library value mapping.
 */
package com.ralvelor.s32ds.cle.cdt.migration.entities.toolchains;

import com.ralvelor.s32ds.cle.cdt.internal.migration.CdtMigrationActivator;
import com.ralvelor.s32ds.cle.runtime.migration.entity.MigrationEntity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.WriteAccessException;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IFolderInfo;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.IManagedOptionValueHandler;
import org.eclipse.cdt.managedbuilder.core.IManagedProject;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.internal.core.ToolChain;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

public abstract class AbstractToolchainConfigurationMigrationEntity implements MigrationEntity {

	/**
	 * Plugin id put on the ERROR statuses this class builds.
	 */
	private static final String BUNDLE_ID = "com.ralvelor.s32ds.cle.cdt.migration"; //$NON-NLS-1$
	/**
	 * Sysroot value written when the sysroot option's default is not a String, for example when it
	 * is null.
	 */
	private static final String DEFAULT_SYSROOT_OPTION = "--sysroot=\"${S32DS_ARM32_NEWLIB_DIR}\""; //$NON-NLS-1$
	/**
	 * Tool base id to that tool's options, taken from the source configuration before conversion.
	 * The map is replaced, not merged, for each matching configuration, so the last one wins.
	 * Collectors.toMap throws IllegalStateException if two tools of one configuration share a base
	 * id.
	 */
	private Map<String, List<IOption>> expToolsOptions = new HashMap<>();
	/**
	 * Toolchain option key (base id, or id when there is none) to the option value before
	 * conversion. put overwrites, so with several matching configurations the last value for a key
	 * stays.
	 */
	private Map<String, Object> expToolChainOptions = new HashMap<>();
	/**
	 * Value mapper for expToolsOptions, giving a fixed-size list view over the tool's option
	 * array.
	 */
	Function<ITool, List<IOption>> toolOptions = new Function<ITool, List<IOption>>() {
		public List<IOption> apply(ITool t) {
			return Arrays.asList(t.getOptions());
		};
	};

	/**
	 * Nothing changes until the project, its managed build and both toolchains are found; otherwise
	 * CANCEL is returned. Each later step reloads the build info and saves it, so each step sees
	 * what the step before it wrote.
	 */
	@Override
	public IStatus migrate(String sourceId, String targetId, Map<String, Object> attributes,
			IProgressMonitor monitor) {
		IProject project = (IProject) attributes.get("s32ds.migration.payload.attributes.project"); //$NON-NLS-1$

		if ((project == null) || (!project.exists()) || ManagedBuildManager.getBuildInfo(project) == null) {
			return Status.CANCEL_STATUS;
		}

		// The subclass toolchain id is looked up among real toolchains, while targetId is looked
		// up among extension toolchains in the next step.
		Optional<IToolChain> optTargetToolchain = Stream.of(ManagedBuildManager.getRealToolChains())
				.filter(p -> p.getId().equals(getToolchainId())).findAny();
		if (!optTargetToolchain.isPresent()) {
			return Status.CANCEL_STATUS;
		}

		Optional<IToolChain> extTargetToolchain = Stream.of(ManagedBuildManager.getExtensionToolChains())
				.filter(p -> p.getId().equals(targetId)).findAny();
		if (!extTargetToolchain.isPresent()) {
			return Status.CANCEL_STATUS;
		}

		// The cast to the internal ToolChain class is what gives access to getIdenticalList. The
		// entry whose id equals targetId is the toolchain handed to changeToolChain.
		Optional<ToolChain> optChildTargetToolchain = ((ToolChain) optTargetToolchain.get()).getIdenticalList()
				.stream().filter(p -> p.getId().equals(targetId)).findFirst();
		if (!optChildTargetToolchain.isPresent()) {
			return Status.CANCEL_STATUS;
		}
		IToolChain targetToolchain = optChildTargetToolchain.get();

		// The extension toolchain only supplies the name and the base for the new child id.
		IToolChain targetChildToolchain = extTargetToolchain.get();
		// Must run before convertToolChain, which replaces the toolchain and its options that the
		// snapshot reads.
		exportOptionsValues(project, sourceId);
		IStatus status = convertToolChain(project, sourceId, targetId, targetToolchain, targetChildToolchain);
		if (!status.isOK()) {
			return status;
		}
		setToolOptionValues(project, sourceId);

		try {
			// A BuildException here returns ERROR after the conversion has already been saved, so
			// the project stays on the new toolchain with only the tool options restored.
			setToolChainOptionValues(project, sourceId);
		} catch (BuildException e) {
			return new Status(IStatus.ERROR, BUNDLE_ID, e.getMessage());
		}
		// The returned status is ignored; setLibraryOption always returns OK.
		setLibraryOption(project, sourceId);
		
		setSysrootOption(project, sourceId);
		notifyOptionHandler(project, sourceId);

		// Runs last because it replaces the configuration description with a copy under a new id.
		// Its status is the result.
		return updateConfigurationId(project, sourceId);
	}

	/**
	 * Checks only the project; a project without managed build info or toolchains passes here and
	 * is cancelled later by migrate.
	 */
	@Override
	public IStatus applicable(String sourceId, String targetId, Map<String, Object> attributes) {
		IProject project = (IProject) attributes.get("s32ds.migration.payload.attributes.project"); //$NON-NLS-1$

		if ((project == null) || (!project.exists())) {
			return Status.CANCEL_STATUS;
		}

		return Status.OK_STATUS;
	}

	/*
	 * Collects the current toolchain and tool option values of the source
	 * configurations so they can be restored after the toolchain is changed.
	 */
	private void exportOptionsValues(IProject project, String sourceId) {
		IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project);
		IConfiguration[] configurations = buildInfo.getManagedProject().getConfigurations();
		for (IConfiguration configuration : configurations) {
			if (configuration.getBaseId().equals(sourceId)) {

				for (IOption option : configuration.getToolChain().getOptions()) {
					String key = option.getId();
					// Keying by base id lets setToolChainOptionValues match a new option whose id
					// equals the old option's base id.
					if (option.getBaseId() != null) {
						key = option.getBaseId();
					}
					expToolChainOptions.put(key, option.getValue());
				}

				expToolsOptions = Stream.of(configuration.getTools())
						.collect(Collectors.toMap(IBuildObject::getBaseId, toolOptions));

			}
		}
		ManagedBuildManager.saveBuildInfo(project, true);
	}

	private void setToolOptionValues(IProject project, String sourceId) {
		IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project);
		IConfiguration[] configurations = buildInfo.getManagedProject().getConfigurations();

		for (IConfiguration configuration : configurations) {
			if (configuration.getBaseId().equals(sourceId)) {
				// Runs on the converted configuration, so these are the new toolchain's tools.
				for (ITool tool : configuration.getTools()) {

					List<IOption> list = expToolsOptions.get(tool.getBaseId());
					if (list == null) {
						// Fallback for tools renamed by the conversion: for example, the 9.2 C
						// linker finds the options stored under the older bare C linker id.
						String migrationCompatibilityToolId = ToolMigrationCompaibilities
								.getCompatibilityToolId(tool.getBaseId());
						if (migrationCompatibilityToolId != null) {
							list = expToolsOptions.get(migrationCompatibilityToolId);
						}

						if (list == null) {
							continue;
						}
					}

					// Three cases: an existing option with a non-null old value gets that value,
					// an old option with no counterpart is recreated from its superclass under the
					// same id, and an existing option whose old value is null is left alone.
					for (IOption option : list) {
						IOption optionById = tool.getOptionById(option.getId());
						if (optionById != null && option.getValue() != null) {
							// Extension elements are shared definitions, so a child option with a
							// newly calculated id is created on the tool and receives the value
							// instead.
							if (optionById.isExtensionElement()) {
								optionById = tool.createOption(optionById,
										ManagedBuildManager.calculateChildId(optionById.getId(), null),
										optionById.getName(), false);
							}
							optionById.setValue(option.getValue());
						} else if (optionById == null) {
							IOption newOption = tool.createOption(option.getSuperClass(), option.getId(),
									option.getName(), option.isExtensionElement());
							newOption.setValue(option.getValue());
						}
					}
				}
			}
		}
		ManagedBuildManager.saveBuildInfo(project, true);
	}

	private static IStatus convertToolChain(IProject project, String sourceId, String targetId,
			IToolChain targetToolchain, IToolChain targetChildToolchain) {

		IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project);
		IManagedProject managedProject = buildInfo.getManagedProject();
		IConfiguration[] configurations = buildInfo.getManagedProject().getConfigurations();

		// Marks the project type for conversion once, before any configuration is changed.
		managedProject.getProjectType().setConvertToId(targetId);

		try {
			for (IConfiguration configuration : configurations) {
				if (configuration.getBaseId().equals(sourceId)) {
					// A new child id derived from the extension toolchain id, computed per
					// configuration.
					String targetChildToolchainId = ManagedBuildManager
							.calculateChildId(targetChildToolchain.getId(), null);
					IFolderInfo rootFolderInfo = configuration.getRootFolderInfo();

					rootFolderInfo.changeToolChain(targetToolchain, targetChildToolchainId,
							targetChildToolchain.getName());
				}
			}
			// Saved once after all matching configurations change; a BuildException skips the save
			// and returns ERROR with the cause attached.
			ManagedBuildManager.saveBuildInfo(project, true);
		} catch (BuildException e) {
			return new Status(IStatus.ERROR, BUNDLE_ID, e.getMessage(), e);
		}
		return Status.OK_STATUS;
	}

	private void setToolChainOptionValues(IProject project, String sourceId) throws BuildException {
		IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project);
		IConfiguration[] configurations = buildInfo.getManagedProject().getConfigurations();

		for (IConfiguration configuration : configurations) {
			if (configuration.getBaseId().equals(sourceId)) {
				for (IOption option : configuration.getToolChain().getOptions()) {

					// An option is set only when its id equals a stored key; keys matching no new
					// option are dropped.
					for (Map.Entry<String, Object> targetOption : expToolChainOptions.entrySet()) {
						if (option.getId().equals(targetOption.getKey())) {
							// Boolean options parse the text, so anything but "true" (any case)
							// becomes false. A list value is set as a list; all other values get the
							// text form, and a null value becomes "null".
							if (IOption.ENUMERATED == option.getValueType() || IOption.STRING == option.getValueType()) {
								ManagedBuildManager.setOption(configuration, configuration.getToolChain(), option,
										String.valueOf(targetOption.getValue()));
							} else if (option.getValueType() == IOption.BOOLEAN) {
								ManagedBuildManager.setOption(configuration, configuration.getToolChain(), option,
										Boolean.parseBoolean(String.valueOf(targetOption.getValue())));
							} else if (targetOption.getValue() instanceof List) {
								ManagedBuildManager.setOption(configuration, configuration.getToolChain(), option,
										((List<?>) targetOption.getValue()).toArray(new String[0]));
							} else {
								ManagedBuildManager.setOption(configuration, configuration.getToolChain(), option,
										String.valueOf(targetOption.getValue()));
							}
						}
					}
				}
			}
		}
		ManagedBuildManager.saveBuildInfo(project, true);
	}

	public abstract String getOptionSysrootId();

	public abstract String getOptionLibraryId();

	public abstract String getOptionLibrary63Id();

	public abstract String getToolchainId();

	/**
	 * Reads the old value stored under the library 63 id and converts it with the subclass
	 * mapping; a missing or non-String old value gets the subclass default instead. Only
	 * configurations whose new toolchain has the library option are touched.
	 */
	public IStatus setLibraryOption(IProject project, String sourceId) {
		IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project);
		IConfiguration[] configurations = buildInfo.getManagedProject().getConfigurations();
		for (IConfiguration cfg : configurations) {
			if (cfg.getBaseId().equals(sourceId)) {
				IOption option = cfg.getToolChain().getOptionById(getOptionLibraryId());
				if (option != null) {
					Object oldLibValue = expToolChainOptions.get(getOptionLibrary63Id());
					if (oldLibValue instanceof String) {
						String libraryValue = getOptionLibraryValue((String) oldLibValue);
						ManagedBuildManager.setOption(cfg, cfg.getToolChain(), option, libraryValue);
					} else {
						ManagedBuildManager.setOption(cfg, cfg.getToolChain(), option, getOptionLibraryValueDef());
					}
				}
			}
		}
		ManagedBuildManager.saveBuildInfo(project, true);
		return Status.OK_STATUS;
	}

	private void setSysrootOption(IProject project, String sourceId) {
		IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project);
		IConfiguration[] configurations = buildInfo.getManagedProject().getConfigurations();
		for (IConfiguration cfg : configurations) {
			if (cfg.getBaseId().equals(sourceId)) {
				String sysrootOptionId = getOptionSysrootId();
				// Matched by base id, unlike the library option, which is found by full id.
				Optional<IOption> sysrootOption = Arrays.stream(cfg.getToolChain().getOptions())
						.filter(opt -> sysrootOptionId.equals(opt.getBaseId())).findFirst();
				sysrootOption.ifPresent(option -> {
					// Sysroot is reset to its default rather than restored from the snapshot.
					Object defaultValue = option.getDefaultValue();
					if (defaultValue instanceof String) {
						ManagedBuildManager.setOption(cfg, cfg.getToolChain(), option, (String) defaultValue);
					} else {
						ManagedBuildManager.setOption(cfg, cfg.getToolChain(), option, DEFAULT_SYSROOT_OPTION);
					}
				});
			}
		}
		ManagedBuildManager.saveBuildInfo(project, true);
	}
	
	public abstract String getOptionLibraryValue(String oldLibValue);
	
	public abstract String getOptionLibraryValueDef();
	
	/**
	 * Fires EVENT_APPLY for each matching configuration; unlike the other steps it calls no
	 * saveBuildInfo.
	 */
	public void notifyOptionHandler(IProject project, String sourceId) {
		IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project);
		IConfiguration[] configurations = buildInfo.getManagedProject().getConfigurations();
		for (IConfiguration cfg : configurations) {
			if (cfg.getBaseId().equals(sourceId)) {
				ManagedBuildManager.performValueHandlerEvent(cfg, IManagedOptionValueHandler.EVENT_APPLY);
			}
		}
	}

	/**
	 * Update config id to match new compiler. CDT uses the config ID to generate
	 * make user variables; since these names are persisted in the exported make
	 * file they have to match the tools in the makefiles.
	 */
	private static IStatus updateConfigurationId(final IProject project, final String sourceConfigId) {
		// Requested writable, so configurations can be created and removed on it before it is set
		// back.
		ICProjectDescription description = CoreModel.getDefault().getProjectDescription(project, true);
		// A missing description or an empty configuration list only logs a warning and returns OK,
		// leaving the ids unchanged.
		if (description == null) {
			CdtMigrationActivator.getInstance().logWarning(NLS.bind("Cannot find ICProjectDescription for project {0}", project.getName())); //$NON-NLS-1$
			return Status.OK_STATUS;
		}
		ICConfigurationDescription[] configurations = description.getConfigurations();
		if (configurations.length == 0) {
			CdtMigrationActivator.getInstance().logWarning(NLS.bind("Cannot find any ICConfigurationDescription for project {0}", project.getName())); //$NON-NLS-1$
			return Status.OK_STATUS;
		}
		// Compares the source id with the configuration id minus its last dot segment: "x.y.1234"
		// gives "x.y". An id with no dot makes substring throw StringIndexOutOfBoundsException.
		// Only the first match is renamed.
		ICConfigurationDescription config = Arrays.stream(configurations)
				.filter(c -> sourceConfigId.equals(c.getId().substring(0, c.getId().lastIndexOf('.')))).findFirst()
				.orElse(null);
		if (config != null) {
			// Replaces every ".bare": "p.arm32.bare.exe.debug.42" becomes
			// "p.arm32.bare.gnu.9.2.exe.debug.42".
			String newConfigId = config.getId().replace(".bare", ".bare.gnu.9.2"); //$NON-NLS-1$ //$NON-NLS-2$
			try {
				// The copy is created from the old configuration before it is removed, since the
				// old one is its template.
				description.createConfiguration(newConfigId, config.getName(), config);
				description.removeConfiguration(config);
				CoreModel.getDefault().setProjectDescription(project, description);
			} catch (WriteAccessException e) {
				return CdtMigrationActivator.getInstance().createError("Error during update configuration", e); //$NON-NLS-1$
			} catch (CoreException e) {
				return e.getStatus();
			}
		}

		return Status.OK_STATUS;

	}

}
