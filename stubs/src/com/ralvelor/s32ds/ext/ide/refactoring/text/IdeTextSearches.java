/*
 * Stand-in for the IDE's text search and refactoring bundle, members the migration plug-in calls only.
 */
package com.ralvelor.s32ds.ext.ide.refactoring.text;

import com.ralvelor.s32ds.ext.ide.refactoring.IdeSearchScope;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Status;

/**
 * Text searches in the workspace.
 */
public final class IdeTextSearches {

    private IdeTextSearches() {
    }

    /**
     * Finds the whole-word matches of the word (not next to a letter, digit or underscore) in the
     * files of the scope.
     */
    public static List<IdeTextMatch> findWord(IProgressMonitor monitor, IProject project, IdeSearchScope scope,
            String word) throws CoreException {
        Pattern pattern = Pattern.compile("(?<![\\w])" + Pattern.quote(word) + "(?![\\w])"); //$NON-NLS-1$ //$NON-NLS-2$
        List<IdeTextMatch> matches = new ArrayList<>();
        project.accept(resource -> {
            if (resource instanceof IFile && scope.contains((IFile) resource)) {
                Matcher matcher = pattern.matcher(read((IFile) resource));
                while (matcher.find()) {
                    matches.add(new IdeTextMatch((IFile) resource, matcher.start(), word.length()));
                }
            }
            return true;
        });
        return matches;
    }

    static String read(IFile file) throws CoreException {
        try (InputStream in = file.getContents(true)) {
            return new String(in.readAllBytes(), file.getCharset());
        } catch (IOException e) {
            throw new CoreException(Status.error("Cannot read " + file.getFullPath(), e)); //$NON-NLS-1$
        }
    }
}
