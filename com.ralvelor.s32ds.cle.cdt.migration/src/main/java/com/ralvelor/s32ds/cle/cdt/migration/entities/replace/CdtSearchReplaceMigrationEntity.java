/*
 * Narrows the inherited search-and-replace migration to C/C++ sources: find runs the CDT
 * whole-word search over the single project, limited to the given include paths. It hands the
 * matches back as IDE text matches, so the parent's findAndReplace can turn them into replace
 * edits.
 */
package com.ralvelor.s32ds.cle.cdt.migration.entities.replace;

import com.ralvelor.s32ds.ext.cdt.refactoring.CdtSearchScopes;
import com.ralvelor.s32ds.ext.cdt.refactoring.text.CdtTextRefactorings;
import com.ralvelor.s32ds.ext.cdt.refactoring.text.CdtTextSearchMatch;
import com.ralvelor.s32ds.ext.ide.refactoring.text.IdeTextMatch;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Specialization of {@link IdeSearchReplaceMigrationEntity}, based on text search in C/C++ files
 */
public class CdtSearchReplaceMigrationEntity extends IdeSearchReplaceMigrationEntity {
	@Override
	protected List<IdeTextMatch> find(IProject project, String findWhat, String[] includePaths, IProgressMonitor monitor) throws CoreException {
		List<CdtTextSearchMatch> matches = CdtTextRefactorings.findWord(monitor, project, CdtSearchScopes.singleProject(includePaths), findWhat);
		// The cast holds because each CdtTextSearchMatch is used as an IdeTextMatch; no conversion
		// takes place.
		return matches.stream().map(match -> (IdeTextMatch) match).collect(Collectors.toList());
	}
}
