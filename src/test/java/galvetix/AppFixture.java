package galvetix;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.jdesktop.application.Application;

/**
 * Starts the program once for all tests, reaches its components by name and presses Execute.
 */
class AppFixture {

    static final String TRIANGLE = "Point(A,u1=1,u2=1)\nPoint(B,u3=5,u4=1)\nPoint(C,x1,x2)\nSegment(s1,A,B)\n"
            + "Equal((C.x-A.x)^2+(C.y-A.y)^2,9)\nEqual((C.x-B.x)^2+(C.y-B.y)^2,9)\n";

    private static GalvetixView view;

    static synchronized GalvetixView view() throws Exception {
        if (view == null) {
            Application.launch(GalvetixApp.class, new String[0]);
            SwingUtilities.invokeAndWait(() -> { });
            view = (GalvetixView) GalvetixApp.getApplication().getMainView();
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    static <T extends Component> T find(String name) throws Exception {
        return (T) find(view().getFrame().getContentPane(), name);
    }

    private static Component find(Container parent, String name) {
        for (Component c : parent.getComponents()) {
            Component found = name.equals(c.getName()) ? c
                    : c instanceof Container ? find((Container) c, name) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    static void click(Component c, int id, int x, int y) {
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
    }

    /**
     * Types the script into the editor and clicks Execute; returns the Output tab's text.
     */
    static String execute(String script) throws Exception {
        JTextArea commands = find("jTextArea_Commands");
        SwingUtilities.invokeAndWait(() -> {
            commands.setText(script);
            try {
                click(find("jButton_execute"), MouseEvent.MOUSE_CLICKED, 5, 5);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return ((JTextArea) find("jTextArea_Output")).getText();
    }
}
