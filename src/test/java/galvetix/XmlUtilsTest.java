/*
 * Tests that XmlUtils saves an example script with the answers read from working-directory files
 * result0, result1 and so on, then loads it back. They also check the negative return codes for
 * missing answers and for unusable paths.
 */
package galvetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import galvetix.tools.XmlUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void removeResults() {
        // Deletes result0, result1 and so on until the first delete fails, so stale answers from
        // an earlier run cannot be picked up.
        for (int i = 0; new File("result" + i).delete(); i++)
            ;
    }

    @Test
    public void savedExampleLoadsBackScriptAndAnswers() throws Exception {
        Files.writeString(new File("result0").toPath(), "x1=u1+1;\nx2=-sqrt(u2);\n");
        Files.writeString(new File("result1").toPath(), "x1=u1-1;\n");
        String path = new File(folder.getRoot(), "tri.exmp").getPath();
        String script = "Point(A,u1,u2)\n\rEqual(A.x,1)\n\r";
        assertEquals(0, new XmlUtils().dumpExample(1, script, path));

        // Clearing the result files first shows that the answers now come from the saved example.
        removeResults();
        XmlUtils loaded = new XmlUtils();
        assertEquals(0, loaded.loadExample(path));
        assertEquals(script, loaded.getCommands());
        loaded.dumpResult();
        // Newlines are dropped, so "x1=u1+1;\nx2=-sqrt(u2);\n" reads back as
        // "x1=u1+1;x2=-sqrt(u2);".
        assertEquals("x1=u1+1;x2=-sqrt(u2);", FormElement.GetQEPCADResult(0));
        assertEquals("x1=u1-1;", FormElement.GetQEPCADResult(1));
        assertNull(FormElement.GetQEPCADResult(2));
    }

    @Test
    public void missingAnswersAndFilesGiveTheirCodes() throws Exception {
        String path = new File(folder.getRoot(), "tri.exmp").getPath();
        // With no result0 present, the dump returns -1 and writes nothing, so the load below gets
        // -2.
        assertEquals(-1, new XmlUtils().dumpExample(0, "Point(A,u1,u2)", path));
        assertEquals(-2, new XmlUtils().loadExample(path));
        Files.writeString(new File(path).toPath(), "<example constrains=\"0\"><commands>Point(A,u1,u2)</commands></example>");
        // A file without answers loads with -1.
        assertEquals(-1, new XmlUtils().loadExample(path));
        Files.writeString(new File("result0").toPath(), "x1=1;\n");
        // This path puts tri.exmp under a regular file, so the dump returns -2 even though result0
        // exists.
        assertEquals(-2, new XmlUtils().dumpExample(0, "Point(A,u1,u2)", new File(path, "tri.exmp").getPath()));
    }
}
