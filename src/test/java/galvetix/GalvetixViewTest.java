/*
 * Checks the main window's tabs and tree, the command list box that appends a template to the
 * editor, and saving through the File menu's choosers. The saves write a script and an example
 * into a temporary folder that the TemporaryFolder rule creates for each test. Saving into a
 * missing folder must show an error message dialog.
 */
package galvetix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GalvetixViewTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void mainWindowOpensWithTreeAndTabs() throws Exception {
        // Starts the application unless an earlier test already has.
        AppFixture.view();
        JTabbedPane tabs = AppFixture.find("jTabbedPane_IO");
        assertEquals("Input", tabs.getTitleAt(0));
        assertEquals("Output", tabs.getTitleAt(1));
        TreeModel tree = ((JTree) AppFixture.find("jTree_VList")).getModel();
        assertEquals("Elements", tree.getRoot().toString());
        assertEquals("Dependent elements", tree.getChild(tree.getRoot(), 2).toString());
    }

    @Test
    public void commandListAppendsTemplate() throws Exception {
        JComboBox<?> list = AppFixture.find("jComboBox_Commands");
        JTextArea editor = AppFixture.find("jTextArea_Commands");
        SwingUtilities.invokeAndWait(() -> {
            editor.setText("");
            // Selecting entry 1 appends its template. Moving back to the header at 0 adds nothing,
            // as the single expected line shows.
            list.setSelectedIndex(1);
            list.setSelectedIndex(0);
        });
        assertEquals("Point(A,u1,u2)\n", editor.getText());
    }

    @Test
    public void saveOverwritesTheChosenFileAndReportsAFailure() throws Exception {
        AppFixture.execute(AppFixture.TRIANGLE);
        // newFile creates both files empty, so the save has to overwrite an existing file, and
        // choose's wait on a nonzero length can tell when it is done.
        File script = folder.newFile("tri.scr"), example = folder.newFile("tri.exmp");
        choose("jMenuItem_Saveas", script);
        choose("jMenuItem_SaveExample", example);
        // The script file holds the editor's lines followed by one platform line separator.
        assertEquals(AppFixture.view().getCommandLines() + System.lineSeparator(), Files.readString(script.toPath()));
        String[] files = folder.getRoot().list();
        Arrays.sort(files);
        // The folder holds only the two chosen files, so saving created nothing else there.
        assertArrayEquals(new String[] {"tri.exmp", "tri.scr"}, files);

        // The folder does not exist, so the save fails, and choose stops waiting at once because
        // the parent is not a directory.
        choose("jMenuItem_Saveas", new File(folder.getRoot(), "missing/tri"));
        JOptionPane error = AppFixture.dialogWith(JOptionPane.class);
        assertTrue(error.getMessage().toString().startsWith("Failed to save the command script: "));
        // The message pane's window is disposed so that no dialog stays open for later tests.
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(error).dispose());
    }

    /**
     * Picks the file in the chooser that the File menu's item opens and, where its folder is there,
     * waits for it to be written.
     */
    private void choose(String menuItem, File file) throws Exception {
        AppFixture.clickFileMenu(menuItem);
        JFileChooser chooser = AppFixture.dialogWith(JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        // Waits up to ten seconds while the file is still empty, since the save may finish after
        // approveSelection returns.
        for (int i = 0; i < 100 && file.length() == 0 && file.getParentFile().isDirectory(); i++)
            Thread.sleep(100);
    }
}
