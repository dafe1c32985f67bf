/*
 * Stand-in for the IDE's text search and refactoring bundle, members the migration plug-in calls only.
 */
package com.ralvelor.s32ds.ext.ide.refactoring.text;

import org.eclipse.core.resources.IFile;
import org.eclipse.text.edits.ReplaceEdit;

/**
 * A change of a file's text.
 */
public class IdeTextEdit {

    private final IFile file;
    private final ReplaceEdit edit;

    IdeTextEdit(IFile file, ReplaceEdit edit) {
        this.file = file;
        this.edit = edit;
    }

    IFile getFile() {
        return file;
    }

    ReplaceEdit getEdit() {
        return edit;
    }
}
