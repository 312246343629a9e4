package galvetix;

import static org.junit.Assert.assertEquals;

import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

import org.junit.Test;

public class GalvetixViewTest {

    @Test
    public void mainWindowOpensWithTreeAndTabs() throws Exception {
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
            list.setSelectedIndex(1);
            list.setSelectedIndex(0);
        });
        assertEquals("Point(A,u1,u2)\n", editor.getText());
    }
}
