/*
 * Stand-in for the IDE's text search and refactoring bundle, members the migration plug-in calls only.
 */
package com.ralvelor.s32ds.ext.ide.refactoring.text;

import org.eclipse.core.resources.IFile;

/**
 * A text found in a file: its offset and length.
 */
public class IdeTextMatch {

    private final IFile file;
    private final int offset;
    private final int length;

    public IdeTextMatch(IFile file, int offset, int length) {
        this.file = file;
        this.offset = offset;
        this.length = length;
    }

    public IFile getFile() {
        return file;
    }

    public int getOffset() {
        return offset;
    }

    public int getLength() {
        return length;
    }
}
