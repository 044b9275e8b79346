/*
 * Checks that schedule files written through EpsfFile are read back section by section and that
 * other files are refused. Each test gets its own temporary directory; write builds a file with
 * one Categories section, and read opens one with a version range and two format names. The tests
 * take a null result from readContentNamed as an accepted file and a non-null one as a refusal,
 * after which sections can be looked up by name.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The container of a schedule file: a header, the sections' data and the section map. What one
 * EpsfFile writes another reads back section by section, and a file that is not one is told apart
 * by its signature and refused by the reader.
 */
public class EpsfFileTest {
    private File dir;

    @Before
    public void makeDir() throws Exception {
        // createTempFile reserves a unique name; deleting that file and making a directory under
        // the name gives each test its own empty folder.
        dir = File.createTempFile("epsf", "");
        dir.delete();
        dir.mkdirs();
    }

    @After
    public void removeDir() {
        // Removes only the directory's direct files, as the tests write no subfolders.
        for (File f : dir.listFiles()) {
            f.delete();
        }
        dir.delete();
    }

    private String read(String name) throws Exception {
        EpsfFile file = new EpsfFile(dir.getPath(), name);
        // Accepts files from version 4.0.0 to 6.99.999; the dates passed are the current time.
        return file.readContentNamed(ScheduleKeys.FILE_DESCRIPTION, VersionInfo.fromParts(4, 0, 0, new Date()),
                VersionInfo.fromParts(6, 99, 999, new Date()), "SCHED_NEW_FILE_FORMAT", "SCHED_OLD_FILE_FORMAT");
    }

    private void write(String name, String text) throws Exception {
        EpsfFile file = new EpsfFile(dir.getPath(), name);
        FileHeader header = new FileHeader();
        header.setFileType(ScheduleKeys.FILE_DESCRIPTION);
        // Version 6.0.0 lies inside the range read accepts, so a file from write is expected to
        // load.
        header.setFileFlags(VersionInfo.fromParts(6, 0, 0, new Date()).formatVersion());
        file.setHeader(header);
        SectionMap entry = new SectionMap();
        // The map entry and the section data share the name Categories, which is how
        // setSectionData finds the entry.
        entry.setName("Categories");
        entry.setType("Categories");
        entry.setVersion("4.00.000");
        file.addSection(entry);
        Section section = new Section(true);
        section.setSectionText(text);
        file.setSectionData(section, "Categories");
        // Each call to write must leave a file that checkFile reports as sound.
        assertTrue(file.checkFile());
    }

    @Test
    public void sectionsWrittenAreReadBackAndRewritingReplacesThem() throws Exception {
        write("a.msd", "<CategoryMgr/>");
        assertEquals(ScheduleKeys.FILE_DESCRIPTION, SectionIo.readSignature(dir.getPath(), "a.msd"));

        // Writing to the same name again must replace the earlier content: the read-back text is
        // the second one.
        write("a.msd", "<CategoryMgr SortOrder=\"2\"/>");
        EpsfFile file = new EpsfFile(dir.getPath(), "a.msd");
        assertNull(file.readContentNamed(ScheduleKeys.FILE_DESCRIPTION, VersionInfo.fromParts(4, 0, 0, new Date()),
                VersionInfo.fromParts(6, 99, 999, new Date()), "SCHED_NEW_FILE_FORMAT", "SCHED_OLD_FILE_FORMAT"));
        assertEquals("Categories", file.getSection("Categories").getType());
        assertEquals("<CategoryMgr SortOrder=\"2\"/>", file.getSectionData("Categories").getSectionText());
    }

    @Test
    public void aForeignFileHasNoSignatureAndIsRefused() throws Exception {
        FileOutputStream out = new FileOutputStream(new File(dir, "b.msd"));
        // About 30000 bytes of plain text with no schedule signature, so readSignature gives null
        // and read refuses it.
        for (int i = 0; i < 2000; i++) {
            out.write("not a schedule ".getBytes());
        }
        out.close();

        assertNull(SectionIo.readSignature(dir.getPath(), "b.msd"));
        assertNotNull(read("b.msd"));
    }

    @Test
    public void aSectionLoadedUnderAnotherTypeIsRefused() throws Exception {
        write("c.msd", "<CategoryMgr/>");
        EpsfFile file = new EpsfFile(dir.getPath(), "c.msd");
        assertNull(file.readContentNamed(ScheduleKeys.FILE_DESCRIPTION, VersionInfo.fromParts(4, 0, 0, new Date()),
                VersionInfo.fromParts(6, 99, 999, new Date()), "SCHED_NEW_FILE_FORMAT", "SCHED_OLD_FILE_FORMAT"));
        // The section was written with type Categories, so loading it as StripBoardMgr gives null,
        // and its map entry keeps the type it was written with.
        assertNull(file.loadSection("Categories", "StripBoardMgr"));
        assertEquals("Categories", file.getSection("Categories").getType());
    }
}
