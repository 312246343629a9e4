/*
 * Drives CommandParser through the main window with the shared triangle script. It checks which
 * Maple answer gets applied, the element tree, the error codes and messages for bad scripts, and
 * that a failing script leaves the previous figure in place and movable. The last test counts the
 * entries of /proc/self/fd, a Linux path, to see whether LongTask's message reads leave
 * descriptors open.
 */
package galvetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

import org.junit.Test;

public class CommandParserTest {

    @Test
    public void executeDrawsTheTriangleAboveAB() throws Exception {
        // Inequal(C.y,A.y) requires C.y - A.y > 0, so of C.y = 1 ± sqrt(5) only 1 + sqrt(5)
        // applies.
        String output = AppFixture.execute(AppFixture.TRIANGLE + "Inequal(C.y,A.y)\n");
        assertTrue(output, output.startsWith("Command parse successfully.\nCalculation time: "));
        assertEquals(3, FormElement.getValueByName("x1"), 1e-9);
        assertEquals(1 + Math.sqrt(5), FormElement.getValueByName("x2"), 1e-9);
        // A successful run turns the example state on, which allows saving the figure as an
        // example.
        assertTrue(AppFixture.view().getExampleState());

        TreeModel tree = ((JTree) AppFixture.find("jTree_VList")).getModel();
        Object root = tree.getRoot();
        assertEquals("Free elements", tree.getChild(root, 0).toString());
        assertEquals(2, tree.getChildCount(tree.getChild(root, 0)));
        // The free elements are A and B, in script order, so child 1 is B.
        assertEquals("B::(Point(B,u3=5,u4=1))", tree.getChild(tree.getChild(root, 0), 1).toString());
        assertEquals(0, tree.getChildCount(tree.getChild(root, 1)));
        assertEquals("C::(Point(C,x1,x2))", tree.getChild(tree.getChild(root, 2), 0).toString());
        assertEquals(6, tree.getChildCount(tree.getChild(root, 3)));
    }

    @Test
    public void inequalChoosesTheAnswerBelowAB() throws Exception {
        // Swapping the sides of the inequality selects the other root, C.y = 1 - sqrt(5).
        AppFixture.execute(AppFixture.TRIANGLE + "Inequal(A.y,C.y)\n");
        assertEquals(3, FormElement.getValueByName("x1"), 1e-9);
        assertEquals(1 - Math.sqrt(5), FormElement.getValueByName("x2"), 1e-9);
    }

    @Test
    public void wrongLinesGiveTheirCodeAndKeepTheFigure() throws Exception {
        // Replacing "\n" with "\n\r" puts a carriage return at the start of each following line.
        // The parser strips it, so this script still succeeds and sets up the figure that every
        // failing case must keep.
        AppFixture.execute(AppFixture.TRIANGLE.replace("\n", "\n\r"));
        Element a = AppFixture.view().getModel().getKeyMap().get("A");
        String[][] cases = {
            {"1", "Point(A,u1,u2)\nPoint B\n", "line 2: Point B"},
            {"2", "Circle(c,A,1)\n", "line 1: Circle(c,A,1)"},
            {"3", "Point(A,u1,u2)\n\nPoint(B,u3)\n", "line 3: Point(B,u3)"},
            {"4", "Point(A,u1,u2)\nSegment(s,A,B)\n", "line 2: Segment(s,A,B)"},
            {"5", "Point(A,u1,x1)\nEqual(A.y,1)\nEqual(A.y,2)\n", "Maple gave no answer."},
            {"5", "Point(A,u1,x1)\nEqual(A.y^2,-1)\n", "No answer of Maple is real and satisfies the inequalities."},
        };
        for (String[] c : cases) {
            // The output is the code, then "\n\r", then the parser's last error.
            assertEquals("Command parse error, error code is " + c[0] + "\n\r" + c[2] + "\n", AppFixture.execute(c[1]));
            // assertSame requires the very same Element object, which shows the model was not
            // rebuilt.
            assertSame(a, AppFixture.view().getModel().getKeyMap().get("A"));
        }
        // The code-5 cases pass through restoreLists, which turns the example state off.
        assertFalse(AppFixture.view().getExampleState());
        // Moving A to (2,3) solves again with the restored answers, so C must stay at distance 3
        // from the new A and from B at (5,1).
        AppFixture.view().getModel().setDPointPosition("A", 2, 3);
        double x = FormElement.getValueByName("x1"), y = FormElement.getValueByName("x2");
        assertEquals(9, (x - 2) * (x - 2) + (y - 3) * (y - 3), 1e-9);
        assertEquals(9, (x - 5) * (x - 5) + (y - 1) * (y - 1), 1e-9);
    }

    @Test
    public void progressMessagesCloseTheFileTheyRead() throws Exception {
        // Writes .tqepcad in the working directory, the file LongTask reads its message from.
        Files.writeString(Path.of(".tqepcad"), "solving x1\n");
        LongTask task = new LongTask();
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 100; i++)
            assertEquals("solving x1", task.getMessage());
        // A hundred reads may add fewer than ten open descriptors, so each read must close the
        // file it opened.
        assertTrue(new File("/proc/self/fd").list().length < open + 10);
    }
}
