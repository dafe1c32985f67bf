/*
 * Moves managed-build configurations from an old toolchain onto a target toolchain while carrying
 * over their option values. For each source prefix in turn, every configuration whose base ID
 * starts with it is processed in order: toolchain and tool option values are snapshotted, the root
 * folder's toolchain is switched, and the snapshots are written back onto the new toolchain and
 * tools. The library and sysroot options are then adjusted, the build info is saved and the option
 * value handlers get an apply event. The first prefix that matches any configuration is the last
 * one tried.
 */
package com.ralvelor.s32ds.cle.cdt.migration.actions.toolchains;

import com.ralvelor.s32ds.cle.cdt.internal.migration.CdtMigrationActivator;
import com.ralvelor.s32ds.cle.cdt.internal.migration.Messages;
import com.ralvelor.s32ds.cle.cdt.migration.entities.toolchains.ToolMigrationCompaibilities;
import com.ralvelor.s32ds.cle.runtime.migration.action.MigrationAction;
import com.ralvelor.s32ds.cle.runtime.migration.annotation.MigrationEntityAnnotation;
import com.ralvelor.s32ds.cle.runtime.migration.annotation.MigrationPropertyAnnotation;
import com.ralvelor.s32ds.cle.runtime.migration.property.MigrationProperty;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IFolderInfo;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.IManagedOptionValueHandler;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.internal.core.ToolChain;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.osgi.util.NLS;

@MigrationEntityAnnotation(name = "Update configurations for ARM 32 or ARM 64 toolchain.",
        description = "Update configurations with specified ID for ARM 32 or ARM 64 toolchain.")
public class UpdateToolchainConfigurationAction implements MigrationAction {

    /**
     * Sysroot value used for toolchains other than GCC 10.2 when the option's default value is not
     * a String.
     */
    private static final String DEFAULT_SYSROOT_OPTION = "--sysroot=\"${S32DS_ARM32_NEWLIB_DIR}\"";
    /**
     * Toolchains whose ID contains this text get an empty sysroot instead of a default one.
     */
    private static final String GCC_10_2_TOOLCHAIN_ID = "com.ralvelor.s32ds.cle.arm.mbs.arm32.bare.gnu.10.2.toolchain";
    /**
     * Compared with the text of an old library value from its last dot onward, dot included; only
     * values ending in one of these suffixes keep their library choice after the pattern is
     * applied.
     */
    private static final List<String> LIB_OPTION_VALUE_VALID_SUFFIXES = Arrays
            .asList(
                    ".newlib_noio", ".newlib_hosted", ".newlib_nano_noio", //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
                    ".newlib_nano_hosted", ".newlib_hosted_v2m", ".newlib_nano_hosted_v2m"); //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$

    /**
     * The property binds to a list, and prefixes are tried in list order.
     */
    @MigrationPropertyAnnotation(name = "sourceConfigurationIdPrefix", description = "The prefix of source configuration ID.")
    private List<String> sourceConfigurationIdPrefixes;

    /**
     * Replaces the source prefix inside each configuration base ID to form the target
     * configuration ID, and must itself be the ID of a real toolchain.
     */
    @MigrationPropertyAnnotation(description = "The ID of target toolchain, prefix of target configuration ID.")
    private String targetToolchainId;

    @MigrationPropertyAnnotation(description = "The ID of sysroot option.")
    private String sysRootOptionId;

    /**
     * Used both as the key into the snapshot of old toolchain options and, once the modification
     * pattern is applied, as the base ID of the library option on the new toolchain.
     */
    @MigrationPropertyAnnotation(description = "The source ID of library option.")
    private String librarySourceOptionId;

    /**
     * Applied when the old library value is missing, is not a String or has a suffix outside the
     * valid list.
     */
    @MigrationPropertyAnnotation(description = "The default value of library option.")
    private String defaultLibOptionValue;

    /**
     * applyOptionModificationPattern only ever uses the first sub-property.
     */
    @MigrationPropertyAnnotation(description = "Key/value map, defined as sub properties, used as templates for changing the option value. "
            + "The property name is a substring of the option value that must be replaced with the property value.")
    private MigrationProperty optionModificationPattern;

    @Override
    public void perform(IProject project, IProgressMonitor monitor) throws CoreException {
        for (String sourceConfigurationIdPrefix : sourceConfigurationIdPrefixes) {
            Collection<IConfiguration> configurations = getConfigurations(project, sourceConfigurationIdPrefix);

            for (IConfiguration config : configurations) {
                // Both snapshots are taken before convertToolchain swaps the toolchain, because
                // they are the only record of the old values that are written back afterwards.
                Map<String, Object> configOptions = getConfigOptions(config);
                Map<String, List<IOption>> toolOptions = getToolOptions(config);

                // Order matters here: options are restored onto the converted configuration first,
                // and modifyLibraryOption then reads the restored library value to decide whether
                // to overwrite it.
                convertToolchain(project, config, sourceConfigurationIdPrefix);
                setToolOptions(config, toolOptions);
                setConfigOptions(config, configOptions);
                modifyLibraryOption(config, configOptions);
                setSysRootOption(config);

                // Build info is saved after each configuration, and the apply event is sent only
                // after that save.
                ManagedBuildManager.saveBuildInfo(project, true);
                notifyOptionHandler(config);
            }
            // Once a prefix has matched at least one configuration, the remaining prefixes are
            // skipped. A prefix with no matches, including the case of a project without build
            // info, moves on to the next prefix.
            if (!configurations.isEmpty()) {
                return;
            }
        }
    }

    /**
     * Creates the exception in case when can not find the specified toolchain
     *
     * @param id
     *            toolchain ID
     * @return the created exception
     */
    private static Supplier<? extends CoreException> createToolchainNotFoundException(final String id) {
        // Returned as a Supplier so that orElseThrow builds the exception only when a lookup
        // fails.
        return () -> {
            return new CoreException(CdtMigrationActivator.getInstance() // NOSONAR
                    .createError(
                            NLS.bind(Messages.UpdateToolchainConfigurationActionBase_cannot_find_toolchain_for_configuration_0,
                                    id)));
        };
    }

    /**
     * @param configuration
     *            the project configuration
     * @return the configuration option key-value pair
     */
    private static Map<String, Object> getConfigOptions(IConfiguration configuration) {
        // Keys are base IDs, falling back to the ID when an option has no base ID.
        // Collectors.toMap throws IllegalStateException when two options share a key and
        // NullPointerException when an option value is null.
        return Arrays.stream(configuration.getToolChain().getOptions())
                .collect(Collectors.toMap(o -> o.getBaseId() == null ? o.getId() : o.getBaseId(), o -> o.getValue()));
    }

    /**
     * @param configuration
     *            the project configuration
     * @return the tool options map
     */
    private static Map<String, List<IOption>> getToolOptions(IConfiguration configuration) {
        // Keyed by tool base ID, which setToolOptions uses to match tools of the converted
        // toolchain; a duplicate base ID makes toMap throw IllegalStateException.
        return Arrays.stream(configuration.getTools())
                .collect(Collectors.toMap(IBuildObject::getBaseId, t -> Arrays.asList(t.getOptions())));
    }

    private static Collection<IConfiguration> getConfigurations(final IProject project,
            final String configBaseIdPrefix) {
        IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project);
        // Without managed build info there is nothing to migrate, and perform moves to the next
        // prefix.
        if (buildInfo == null) {
            return Collections.emptyList();
        }
        // Matching uses the configuration's base ID rather than its full ID.
        return Arrays.stream(buildInfo.getManagedProject().getConfigurations())
                .filter(c -> c.getBaseId().startsWith(configBaseIdPrefix)).collect(Collectors.toList());
    }

    private static void setToolOptions(IConfiguration configuration, Map<String, List<IOption>> toolOptions) {
        for (ITool tool : configuration.getTools()) {
            // A tool of the new toolchain takes the options saved for the old tool with the same
            // base ID. Failing that, it takes those of the old tool named by its compatibility
            // mapping; otherwise it keeps its own values.
            List<IOption> list = toolOptions.get(tool.getBaseId());
            if (list == null) {
                String migrationCompatibilityToolId = ToolMigrationCompaibilities
                        .getCompatibilityToolId(tool.getBaseId());
                if (migrationCompatibilityToolId != null) {
                    list = toolOptions.get(migrationCompatibilityToolId);
                }

                if (list == null) {
                    continue;
                }
            }

            // Saved options are matched to the new tool by their full option ID.
            for (IOption option : list) {
                IOption optionById = tool.getOptionById(option.getId());
                // An existing option is updated only when the source value is non-null; an inherited
                // extension option first gets an option of the tool's own. A missing option is created
                // from the source option's superclass and ID, and it receives the value only if
                // creation succeeds.
                if (optionById != null && option.getValue() != null) {
                    if (optionById.isExtensionElement()) {
                        // The tool's own copy gets a child ID derived from the extension option's
                        // ID, so the value is set on that copy rather than on the extension
                        // option.
                        optionById = tool.createOption(optionById,
                                ManagedBuildManager.calculateChildId(optionById.getId(), null),
                                optionById.getName(), false);
                    }
                    optionById.setValue(option.getValue());
                } else if (optionById == null) {
                    IOption newOption = tool.createOption(option.getSuperClass(), option.getId(), option.getName(),
                            option.isExtensionElement());
                    if (newOption != null) {
                        newOption.setValue(option.getValue());
                    }
                }
            }
        }
    }

    /**
     * Converts toolchain for the project configuration
     *
     * @param project
     *            the project
     * @param configuration
     *            the project configuration
     * @param sourceConfigurationIdPrefix
     *            source configuration id prefix
     * @throws CoreException
     *             if can not find source or destination toolchain
     */
    private void convertToolchain(final IProject project, final IConfiguration configuration,
            final String sourceConfigurationIdPrefix) throws CoreException {
        try {
            // Example: base ID "src.debug" with prefix "src" and target toolchain "tgt" gives
            // "tgt.debug"; every occurrence of the prefix is replaced.
            String sourceConfigurationId = configuration.getBaseId();
            String targetConfigurationId = sourceConfigurationId.replace(sourceConfigurationIdPrefix, targetToolchainId);

            // The cast to the internal ToolChain class gives access to getIdenticalList, whose
            // entry with the target configuration ID becomes the new toolchain.
            ToolChain realToolchain = (ToolChain) Arrays.stream(ManagedBuildManager.getRealToolChains())
                    .filter(p -> p.getId().equals(targetToolchainId)).findFirst()
                    .orElseThrow(createToolchainNotFoundException(targetToolchainId));

            IToolChain targetToolchain = realToolchain.getIdenticalList().stream()
                    .filter(p -> p.getId().equals(targetConfigurationId)).findFirst()
                    .orElseThrow(createToolchainNotFoundException(targetConfigurationId));

            // The extension toolchain with the same ID supplies the base for the child toolchain
            // ID and the child's name.
            IToolChain targetChildToolchain = Arrays
                    .stream(ManagedBuildManager.getExtensionToolChains())
                    .filter(p -> p.getId().equals(targetConfigurationId))
                    .findFirst()
                    .orElseThrow(createToolchainNotFoundException(targetConfigurationId));

            // The project type is marked to convert to the target configuration ID before the root
            // folder switches toolchains.
            ManagedBuildManager.getBuildInfo(project).getManagedProject().getProjectType()
                    .setConvertToId(targetConfigurationId);

            String targetChildToolchainId = ManagedBuildManager.calculateChildId(targetChildToolchain.getId(), null);

            IFolderInfo rootFolderInfo = configuration.getRootFolderInfo();
            // A failed lookup above throws a CoreException that passes through unchanged, while a
            // BuildException is wrapped below. Either way perform stops, and the later
            // configurations stay unconverted.
            rootFolderInfo.changeToolChain(targetToolchain, targetChildToolchainId, targetChildToolchain.getName());

        } catch (BuildException e) {
            throw new CoreException(CdtMigrationActivator.getInstance() // NOSONAR
                    .createError(NLS.bind(
                            Messages.UpdateToolchainConfigurationActionBase_cannot_convert_toolchain_for_project_0,
                            project.getName()), e));
        }
    }

    private static void setConfigOptions(IConfiguration configuration, Map<String, Object> configurationOptions) {
        // New toolchain options are matched to saved values by their full ID, while the saved keys
        // are base IDs where an option had one; an option with no matching key keeps its current
        // value.
        for (IOption option : configuration.getToolChain().getOptions()) {

            for (Map.Entry<String, Object> targetOption : configurationOptions.entrySet()) {
                if (option.getId().equals(targetOption.getKey())) {
                    setOptionValue(configuration, option, targetOption.getValue());
                }
            }
        }
    }

    private static void setOptionValue(IConfiguration configuration, IOption option, Object targetOptionValue) {
        try {
            // Conversion follows the target option's type. Booleans parse the value's string form,
            // so only "true" in any letter case gives true and null gives false. Strings and
            // enumerations use String.valueOf, which turns null into "null". Other types take a
            // List as a String array and anything else as a single string.
            switch (option.getValueType()) {
            case IOption.BOOLEAN:
                ManagedBuildManager.setOption(configuration, configuration.getToolChain(), option,
                        Boolean.parseBoolean(String.valueOf(targetOptionValue)));
                break;
            case IOption.STRING:
            case IOption.ENUMERATED:
                ManagedBuildManager.setOption(configuration, configuration.getToolChain(), option,
                        String.valueOf(targetOptionValue));
                break;
            default:
                if (targetOptionValue instanceof List) {
                    // toArray into a String array throws ArrayStoreException if the list holds
                    // elements that are not Strings.
                    ManagedBuildManager.setOption(configuration, configuration.getToolChain(), option,
                            ((List<?>) targetOptionValue).toArray(new String[0]));
                } else {
                    ManagedBuildManager.setOption(configuration, configuration.getToolChain(), option,
                            String.valueOf(targetOptionValue));
                }
                break;
            }
        } catch (BuildException e) {
            // A failed set is only logged, so the migration carries on with the remaining options.
            CdtMigrationActivator.getInstance().logError(
                    Messages.UpdateToolchainConfigurationActionBase_error_during_setting_value_for_option_0
                            + option.getId(), e);
        }
    }

    /**
     * Modifies library options
     *
     * @param configuration
     *            the project configuration
     * @param configurationOptions
     *            the configuration options
     */
    public void modifyLibraryOption(final IConfiguration configuration,
            final Map<String, Object> configurationOptions) {
        // Gets target library option ID
        String libraryTargetOptionId = applyOptionModificationPattern(librarySourceOptionId);

        // The target option is found by base ID, after the modification pattern has been applied
        // to the source option ID.
        IOption option = Arrays.stream(configuration.getToolChain().getOptions())
                .filter(opt -> libraryTargetOptionId.equals(opt.getBaseId())).findFirst().orElse(null);

        if (option == null) {
            return;
        }

        Object currentValue = option.getValue();
        // A String value that does not end in ".none" is kept; a ".none" value or a value that is
        // not a String is replaced. Example: "x.newlib_nano_noio" stays, while "x.none" is
        // overwritten.
        if (currentValue instanceof String && !((String) currentValue).endsWith(".none")) { //$NON-NLS-1$
            return;
        }

        // The old value comes from the snapshot taken before conversion, keyed by the source
        // option ID.
        Object oldValue = configurationOptions.get(this.librarySourceOptionId);

        if (oldValue instanceof String) {
            setOptionValue(configuration, option, getLibOptionValue((String) oldValue));
        } else {
            setOptionValue(configuration, option, defaultLibOptionValue);
        }
    }

    /**
     * Returns library option value
     *
     * @param originalValue
     *            the original value
     * @return modified value
     */
    private String getLibOptionValue(final String originalValue) {
        // Example: "lib.newlib_hosted" yields ".newlib_hosted", which is listed, so the pattern is
        // applied; "lib.custom" yields ".custom" and gets the default. A value without a dot makes
        // lastIndexOf return -1, and substring then throws StringIndexOutOfBoundsException.
        String valueSuffix = originalValue.substring(originalValue.lastIndexOf('.'));
        if (!LIB_OPTION_VALUE_VALID_SUFFIXES.contains(valueSuffix)) {
            return defaultLibOptionValue;
        }
        return applyOptionModificationPattern(originalValue);
    }

    /**
     * Applies library option modification pattern
     *
     * @param originalValue
     *            the original value
     * @return modified value
     */
    private String applyOptionModificationPattern(final String originalValue) {
        List<MigrationProperty> patterns = optionModificationPattern.getProperties();
        // With no sub-properties the value comes back unchanged; otherwise every occurrence of the
        // first rule's name is replaced by its value.
        if (patterns.size() > 0) {
            MigrationProperty pattern = patterns.get(0);
            String replaceFrom = pattern.getName();
            String replaceTo = pattern.getValue();
            return originalValue.replace(replaceFrom, replaceTo);
        }

        return originalValue;
    }

    /**
     * Sets sysroot option for the project configuration
     *
     * @param configuration
     *            the project configuration
     */
    private void setSysRootOption(final IConfiguration configuration) {
        // Only the first toolchain option with the sysroot base ID is set. For toolchain IDs
        // containing the GCC 10.2 ID it is cleared to an empty string; for all others it is reset
        // to the option's default.
        if (configuration.getToolChain().getId().contains(GCC_10_2_TOOLCHAIN_ID)) {
            Arrays.stream(configuration.getToolChain().getOptions())
                    .filter(o -> sysRootOptionId.equals(o.getBaseId()))
                    .findFirst()
                    .ifPresent(o -> ManagedBuildManager.setOption(configuration, configuration.getToolChain(), o, "")); //$NON-NLS-1$
        } else {
            Arrays.stream(configuration.getToolChain().getOptions())
                    .filter(o -> sysRootOptionId.equals(o.getBaseId()))
                    .findFirst()
                    .ifPresent(o -> {
                        ManagedBuildManager.setOption(configuration, configuration.getToolChain(), o,
                                getDefaultSysRootValue(o));
                    });
        }
    }

    /**
     * Gets default sysroot option value
     *
     * @param option
     *            the option
     * @return default sys root
     */
    private static String getDefaultSysRootValue(final IOption option) {
        // A default that is not a String, including null, falls back to the fixed newlib sysroot
        // string.
        Object defaultValue = option.getDefaultValue();
        if (defaultValue instanceof String) {
            return (String) defaultValue;
        }
        return DEFAULT_SYSROOT_OPTION;
    }

    public void notifyOptionHandler(final IConfiguration configuration) {
        // Called after the build info is saved, this sends the apply event to the option value
        // handlers of the configuration.
        ManagedBuildManager.performValueHandlerEvent(configuration, IManagedOptionValueHandler.EVENT_APPLY);
    }
}
