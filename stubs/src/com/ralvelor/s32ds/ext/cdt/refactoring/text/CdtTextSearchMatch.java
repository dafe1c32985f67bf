/*
 * Stand-in for the IDE's C/C++ refactoring bundle, members the migration plug-in calls only.
 */
package com.ralvelor.s32ds.ext.cdt.refactoring.text;

import com.ralvelor.s32ds.ext.ide.refactoring.text.IdeTextMatch;

import org.eclipse.core.resources.IFile;

/**
 * A text found in a C/C++ file.
 */
public class CdtTextSearchMatch extends IdeTextMatch {

    public CdtTextSearchMatch(IFile file, int offset, int length) {
        super(file, offset, length);
    }
}
