/*
 * Supplies the ARM32 identifiers a toolchain configuration migration needs: the target toolchain
 * ID, the library and sysroot option IDs, and a mapping from an old library option value to a new
 * one. Every getter returns a fixed constant, so the class keeps no per-project state. Only
 * getOptionLibraryValue computes a result: it rewrites a recognized old value and falls back to
 * the default value for anything else.
 */
package com.ralvelor.s32ds.cle.cdt.migration.entities.toolchains.arm32;

import com.ralvelor.s32ds.cle.cdt.migration.entities.toolchains.AbstractToolchainConfigurationMigrationEntity;

import java.util.Arrays;
import java.util.List;

/**
 * The {@link ToolchainConfigurationMigrationEntity} class is a migration entity
 * responsible for migrating existing project toolchain configuration properties
 * associated with ARM32 operating mode to newest ones.
 */
public class ToolchainConfigurationMigrationEntity extends AbstractToolchainConfigurationMigrationEntity {

    private static final String S32_GCC_92_TOOLCHAIN_ID = "com.ralvelor.s32ds.cle.arm.mbs.arm32.bare.gnu.9.2.toolchain"; //$NON-NLS-1$
    private static final String OPTION_LIBRARY_ID = "com.ralvelor.s32ds.cle.arm.mbs.arm32.bare.gnu.9.2.option.target.libraries"; //$NON-NLS-1$
    /**
     * Same option ID as OPTION_LIBRARY_ID but without the gnu.9.2 segment, and every old library
     * value listed below starts with it.
     */
    private static final String OPTION_LIBRARY_63_ID = "com.ralvelor.s32ds.cle.arm.mbs.arm32.bare.option.target.libraries"; //$NON-NLS-1$
    private static final String OPTION_SYSROOT_ID = "com.ralvelor.s32ds.cle.arm.mbs.arm32.bare.option.target.sysroot"; //$NON-NLS-1$
    /**
     * Fallback library value, the gnu.9.2 form of the first listed old value, returned for any
     * input not found in VALID_LIBRARY_VALUES.
     */
    private static final String OPTION_LIBRARY_VALUE_DEF = "com.ralvelor.s32ds.cle.arm.mbs.arm32.bare.gnu.9.2.option.target.libraries.newlib_noio"; //$NON-NLS-1$
    /**
     * The six old library values that have a gnu.9.2 counterpart; matching is exact and
     * case-sensitive, so any other string maps to the default.
     */
    private static final List<String> VALID_LIBRARY_VALUES = Arrays.asList(
            "com.ralvelor.s32ds.cle.arm.mbs.arm32.bare.option.target.libraries.newlib_noio", //$NON-NLS-1$
            "com.ralvelor.s32ds.cle.arm.mbs.arm32.bare.option.target.libraries.newlib_hosted", //$NON-NLS-1$
            "com.ralvelor.s32ds.cle.arm.mbs.arm32.bare.option.target.libraries.newlib_nano_noio", //$NON-NLS-1$
            "com.ralvelor.s32ds.cle.arm.mbs.arm32.bare.option.target.libraries.newlib_nano_hosted", //$NON-NLS-1$
            "com.ralvelor.s32ds.cle.arm.mbs.arm32.bare.option.target.libraries.newlib_hosted_v2m", //$NON-NLS-1$
            "com.ralvelor.s32ds.cle.arm.mbs.arm32.bare.option.target.libraries.newlib_nano_hosted_v2m"); //$NON-NLS-1$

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
        // A null or unlisted value fails this check and takes the default branch. For a listed
        // value the segment is inserted, e.g. ...arm32.bare.option.target.libraries.newlib_hosted
        // becomes ...arm32.bare.gnu.9.2.option.target.libraries.newlib_hosted; each listed value
        // holds arm32.bare once, so replace changes exactly one spot.
        if (VALID_LIBRARY_VALUES.contains(oldLibValue)) {
            return oldLibValue.replace("arm32.bare", "arm32.bare.gnu.9.2");
        }
        else {
            return getOptionLibraryValueDef();
        }
    }

}
