/*
 * Supplies the ARM64 identifiers for a toolchain configuration migration, matching the ARM32
 * entity with arm64 in place of arm32 in every ID. The getters return fixed constants.
 * getOptionLibraryValue maps a recognized old library value to its gnu.9.2 form and maps any other
 * value to the default.
 */
package com.ralvelor.s32ds.cle.cdt.migration.entities.toolchains.arm64;

import com.ralvelor.s32ds.cle.cdt.migration.entities.toolchains.AbstractToolchainConfigurationMigrationEntity;

import java.util.Arrays;
import java.util.List;

/**
 * The {@link ToolchainConfigurationMigrationEntity} class is a migration entity
 * responsible for migrating existing project toolchain configuration properties
 * associated with ARM64 operating mode to newest ones.
 */
public class ToolchainConfigurationMigrationEntity extends AbstractToolchainConfigurationMigrationEntity {

    private static final String S32_GCC_92_TOOLCHAIN_ID = "com.ralvelor.s32ds.cle.arm.mbs.arm64.bare.gnu.9.2.toolchain"; //$NON-NLS-1$
    private static final String OPTION_LIBRARY_ID = "com.ralvelor.s32ds.cle.arm.mbs.arm64.bare.gnu.9.2.option.target.libraries"; //$NON-NLS-1$
    private static final String OPTION_LIBRARY_63_ID = "com.ralvelor.s32ds.cle.arm.mbs.arm64.bare.option.target.libraries"; //$NON-NLS-1$
    private static final String OPTION_SYSROOT_ID = "com.ralvelor.s32ds.cle.arm.mbs.arm64.bare.option.target.sysroot"; //$NON-NLS-1$
    /**
     * Default result: the gnu.9.2 newlib_noio value, returned whenever the old value is not
     * recognized.
     */
    private static final String OPTION_LIBRARY_VALUE_DEF = "com.ralvelor.s32ds.cle.arm.mbs.arm64.bare.gnu.9.2.option.target.libraries.newlib_noio"; //$NON-NLS-1$
    /**
     * Only four old values are recognized here, with no hosted_v2m variants as in the ARM32 list,
     * so an ARM64 value ending in _v2m maps to the default.
     */
    private static final List<String> VALID_LIBRARY_VALUES = Arrays.asList(
            "com.ralvelor.s32ds.cle.arm.mbs.arm64.bare.option.target.libraries.newlib_noio", //$NON-NLS-1$
            "com.ralvelor.s32ds.cle.arm.mbs.arm64.bare.option.target.libraries.newlib_hosted", //$NON-NLS-1$
            "com.ralvelor.s32ds.cle.arm.mbs.arm64.bare.option.target.libraries.newlib_nano_noio", //$NON-NLS-1$
            "com.ralvelor.s32ds.cle.arm.mbs.arm64.bare.option.target.libraries.newlib_nano_hosted"); //$NON-NLS-1$

    @SuppressWarnings("nls")
    @Override
    public String getOptionLibraryId() {
        return OPTION_LIBRARY_ID;
    }

    @SuppressWarnings("nls")
    @Override
    public String getOptionLibrary63Id() {
        return OPTION_LIBRARY_63_ID;
    }

    @SuppressWarnings("nls")
    @Override
    public String getOptionSysrootId() {
        return OPTION_SYSROOT_ID;
    }

    @Override
    public String getToolchainId() {
        return S32_GCC_92_TOOLCHAIN_ID;
    }

    @Override
    public String getOptionLibraryValueDef() {
        return OPTION_LIBRARY_VALUE_DEF;
    }

    @SuppressWarnings("nls")
    @Override
    public String getOptionLibraryValue(final String oldLibValue) {
        // The match must be exact, and null or unlisted input returns OPTION_LIBRARY_VALUE_DEF.
        // Example: ...arm64.bare.option.target.libraries.newlib_nano_noio becomes
        // ...arm64.bare.gnu.9.2.option.target.libraries.newlib_nano_noio.
        if (VALID_LIBRARY_VALUES.contains(oldLibValue)) {
            return oldLibValue.replace("arm64.bare", "arm64.bare.gnu.9.2");
        }
        else {
            return getOptionLibraryValueDef();
        }
    }

}
