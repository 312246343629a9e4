/*
 * Test helper that launches the application once and shares its main view with every test class.
 * It finds Swing components by name through a depth-first search of container trees. execute puts
 * a script into the editor and sends a click to the Execute button on the event dispatch thread,
 * then reads the Output tab. dialogWith polls the open dialogs so that tests can drive file
 * choosers and message panes that appear later.
 */
package galvetix;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.function.Predicate;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.jdesktop.application.Application;

/**
 * Starts the program once for all tests, reaches its components by name and presses Execute.
 */
class AppFixture {

    /**
     * A is fixed at (1,1), B at (5,1), and C is unknown at distance 3 from both. So C.x = 3,
     * (C.y-1)^2 = 9-4 = 5, and C.y = 1 ± sqrt(5).
     */
    static final String TRIANGLE = "Point(A,u1=1,u2=1)\nPoint(B,u3=5,u4=1)\nPoint(C,x1,x2)\nSegment(s1,A,B)\n"
            + "Equal((C.x-A.x)^2+(C.y-A.y)^2,9)\nEqual((C.x-B.x)^2+(C.y-B.y)^2,9)\n";

    private static GalvetixView view;

    static synchronized GalvetixView view() throws Exception {
        if (view == null) {
            Application.launch(GalvetixApp.class, new String[0]);
            // The empty task returns only after the events queued during launch have run, so the
            // main view exists when it is fetched.
            SwingUtilities.invokeAndWait(() -> { });
            view = (GalvetixView) GalvetixApp.getApplication().getMainView();
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    static <T extends Component> T find(String name) throws Exception {
        // Only the main frame's content pane is searched; items of the menu bar are reached
        // through clickFileMenu.
        return (T) find(view().getFrame().getContentPane(), c -> name.equals(c.getName()));
    }

    private static Component find(Container parent, Predicate<Component> wanted) {
        for (Component c : parent.getComponents()) {
            // A component that matches is returned without searching its children. Otherwise the
            // search goes into it, and the first match in component order wins.
            Component found = wanted.test(c) ? c
                    : c instanceof Container ? find((Container) c, wanted) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * Clicks the File menu's item with this name.
     */
    static void clickFileMenu(String name) throws Exception {
        JMenu file = (JMenu) find(view().getMenuBar(), c -> "fileMenu".equals(c.getName()));
        JMenuItem item = (JMenuItem) find(file.getPopupMenu(), c -> name.equals(c.getName()));
        // The click is queued with invokeLater rather than invokeAndWait because the item may open
        // a modal chooser, which would block the caller until it is closed.
        SwingUtilities.invokeLater(item::doClick);
    }

    /**
     * Waits up to ten seconds for a dialog to show a component of the type, and returns it.
     */
    static <T extends Component> T dialogWith(Class<T> type) throws Exception {
        // 100 tries 100 ms apart give the ten seconds, with the sleep running after each try.
        for (int i = 0; i < 100; i++, Thread.sleep(100))
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing()) {
                    Component found = find(((JDialog) w).getContentPane(), type::isInstance);
                    if (found != null)
                        return type.cast(found);
                }
        throw new AssertionError("No dialog shows a " + type.getSimpleName());
    }

    static void click(Component c, int id, int x, int y) {
        // The event has no modifiers, a click count of one and the left button.
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
    }

    /**
     * Types the script into the editor and clicks Execute; returns the Output tab's text.
     */
    static String execute(String script) throws Exception {
        JTextArea commands = find("jTextArea_Commands");
        // dispatchEvent hands the event straight to the button's listeners on this thread instead
        // of queueing it.
        SwingUtilities.invokeAndWait(() -> {
            commands.setText(script);
            try {
                click(find("jButton_execute"), MouseEvent.MOUSE_CLICKED, 5, 5);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // This is read only after invokeAndWait has returned from the click.
        return ((JTextArea) find("jTextArea_Output")).getText();
    }
}
