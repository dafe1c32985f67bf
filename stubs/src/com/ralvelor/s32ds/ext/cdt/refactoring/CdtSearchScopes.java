/*
 * Stand-in for the IDE's C/C++ refactoring bundle, members the migration plug-in calls only.
 */
package com.ralvelor.s32ds.ext.cdt.refactoring;

import com.ralvelor.s32ds.ext.ide.refactoring.IdeSearchScope;

/**
 * Search scopes of C/C++ files.
 */
public final class CdtSearchScopes {

    private static final String[] C_CPP_EXTENSIONS = { "c", "h", "cc", "cpp", "cxx", "c++", "hh", "hpp", "hxx", "inc" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$

    private CdtSearchScopes() {
    }

    /**
     * Returns the C/C++ files of one project under the include paths (all when none).
     */
    public static IdeSearchScope singleProject(String[] includePaths) {
        return IdeSearchScope.singleProject(C_CPP_EXTENSIONS, includePaths);
    }
}
