/*
 * Stand-in for the IDE's C/C++ refactoring bundle, members the migration plug-in calls only.
 */
package com.ralvelor.s32ds.ext.cdt.refactoring.text;

import com.ralvelor.s32ds.ext.ide.refactoring.IdeSearchScope;
import com.ralvelor.s32ds.ext.ide.refactoring.text.IdeTextSearches;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Text searches in C/C++ files.
 */
public final class CdtTextRefactorings {

    private CdtTextRefactorings() {
    }

    /**
     * Finds the whole-word matches of the word in the files of the scope.
     */
    public static List<CdtTextSearchMatch> findWord(IProgressMonitor monitor, IProject project, IdeSearchScope scope,
            String word) throws CoreException {
        return IdeTextSearches.findWord(monitor, project, scope, word).stream()
                .map(m -> new CdtTextSearchMatch(m.getFile(), m.getOffset(), m.getLength())).collect(Collectors.toList());
    }
}
