/*
 * Stand-in for the IDE's text search and refactoring bundle, members the migration plug-in calls only.
 */
package com.ralvelor.s32ds.ext.ide.refactoring.text;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;
import org.eclipse.text.edits.MalformedTreeException;
import org.eclipse.text.edits.MultiTextEdit;
import org.eclipse.text.edits.ReplaceEdit;

/**
 * Text changes of workspace files.
 */
public final class IdeTextRefactorings {

    private IdeTextRefactorings() {
    }

    public static IdeTextEdit toReplace(IdeTextMatch match, String text) {
        return new IdeTextEdit(match.getFile(), new ReplaceEdit(match.getOffset(), match.getLength(), text));
    }

    public static List<IdeTextEdit> toEdit(List<IdeTextMatch> matches, Function<IdeTextMatch, IdeTextEdit> function) {
        return matches.stream().map(function).collect(Collectors.toList());
    }

    /**
     * Applies the edits to their files through the workspace. The IDE shows a preview first; this
     * stand-in applies them as they are.
     */
    public static IStatus performInteractive(List<IdeTextEdit> edits) {
        Map<IFile, MultiTextEdit> byFile = new LinkedHashMap<>();
        edits.forEach(e -> byFile.computeIfAbsent(e.getFile(), f -> new MultiTextEdit()).addChild(e.getEdit()));
        try {
            for (Map.Entry<IFile, MultiTextEdit> entry : byFile.entrySet()) {
                IFile file = entry.getKey();
                Document document = new Document(IdeTextSearches.read(file));
                entry.getValue().apply(document);
                file.setContents(new ByteArrayInputStream(document.get().getBytes(file.getCharset())),
                        IResource.KEEP_HISTORY, null);
            }
        } catch (CoreException e) {
            return e.getStatus();
        } catch (MalformedTreeException | BadLocationException | UnsupportedEncodingException e) {
            return Status.error(e.getMessage(), e);
        }
        return Status.OK_STATUS;
    }
}
