/*
 * Checks the two search-and-replace entities against a project holding src/main.c, src/notes.txt
 * and other/x.c. words() writes a temporary properties file that maps foo to baz and bar to qux,
 * and passes its file URI as --source. --target lists the project sub-paths to search.
 */
package com.ralvelor.s32ds.cle.cdt.migration.tests;

import static com.ralvelor.s32ds.cle.cdt.migration.tests.Projects.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.Test;

/**
 * Replacing words in a project's files (jobs 22 and 23).
 */
public class SearchReplaceTest {

    private static final String IDE = "entities.replace.IdeSearchReplaceMigrationEntity";
    private static final String CDT = "entities.replace.CdtSearchReplaceMigrationEntity";

    private static IProject project(String name) throws Exception {
        // main.c holds foo_1 and foobar, which contain the words but must stay unchanged.
        return Projects.create(name, "src/main.c", "int foo = bar(foo_1);\nint foobar;\n", "src/notes.txt", "foo, bar.",
                "other/x.c", "foo();");
    }

    private static String words() throws Exception {
        Path words = Files.createTempFile("words", ".properties");
        Files.writeString(words, "foo=baz\nbar=qux\n");
        return "--source=" + words.toUri();
    }

    private static String text(IProject project, String path) throws Exception {
        return new String(Files.readAllBytes(project.getFile(path).getLocation().toFile().toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void ideEntityReplacesWholeWordsInTheFilesUnderTheSubPaths() throws Exception {
        IProject project = project("ideReplace");
        assertEquals("OK: OK", run(project, IDE, words(), "--target=src"));
        // Only whole words change, so foo_1 and foobar survive; the text file under src changes
        // too, while other/x.c lies outside the target.
        assertEquals("int baz = qux(foo_1);\nint foobar;\n", text(project, "src/main.c"));
        assertEquals("baz, qux.", text(project, "src/notes.txt"));
        assertEquals("foo();", text(project, "other/x.c"));
    }

    @Test
    public void cdtEntityReplacesWordsInCFilesOnly() throws Exception {
        IProject project = project("cdtReplace");
        // Sub-paths are separated by ";"; this entity changes the .c files in both folders but
        // leaves notes.txt as it was.
        assertEquals("OK: OK", run(project, CDT, words(), "--target=src;other"));
        assertEquals("int baz = qux(foo_1);\nint foobar;\n", text(project, "src/main.c"));
        assertEquals("baz();", text(project, "other/x.c"));
        assertEquals("foo, bar.", text(project, "src/notes.txt"));
    }

    @Test
    public void aMissingMalformedOrUnreadableSourceIsAnError() throws Exception {
        IProject project = project("badSource");
        // A missing source, a non-URL source and an unreadable source each give an error, and the
        // project files keep their content.
        assertEquals("ERROR: java.lang.IllegalArgumentException: a sourceId must be provided", run(project, IDE));
        assertEquals("ERROR: The source URL words is malformed", run(project, IDE, "--source=words"));
        assertEquals("ERROR: Cannot read the content of the source URL file:/none/words.properties",
                run(project, CDT, "--source=file:/none/words.properties"));
        assertEquals("int foo = bar(foo_1);\nint foobar;\n", text(project, "src/main.c"));
    }
}
