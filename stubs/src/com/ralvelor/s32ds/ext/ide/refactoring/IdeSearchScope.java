/*
 * Stand-in for the IDE's text search and refactoring bundle, members the migration plug-in calls only.
 */
package com.ralvelor.s32ds.ext.ide.refactoring;

import java.util.Arrays;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;

/**
 * The files of one project a search looks at: those under the include paths (project-relative; all
 * when none) with one of the file extensions (any when null). Hidden files and folders, whose names
 * start with a dot, are left out.
 */
public final class IdeSearchScope {

    private final String[] fileExtensions;
    private final String[] includePaths;

    private IdeSearchScope(String[] fileExtensions, String[] includePaths) {
        this.fileExtensions = fileExtensions;
        this.includePaths = includePaths;
    }

    public static IdeSearchScope singleProject(String[] fileExtensions, String[] includePaths) {
        return new IdeSearchScope(fileExtensions, includePaths);
    }

    public boolean contains(IFile file) {
        IPath path = file.getProjectRelativePath();
        return Arrays.stream(path.segments()).noneMatch(s -> s.startsWith(".")) //$NON-NLS-1$
                && (fileExtensions == null || Arrays.asList(fileExtensions).contains(file.getFileExtension()))
                && (includePaths.length == 0 || Arrays.stream(includePaths).anyMatch(p -> IPath.fromPortableString(p).isPrefixOf(path)));
    }
}
