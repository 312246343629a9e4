/*
 * Tests dragging on the drawing panel, and the screen-to-math mapping under zoom, on the triangle
 * with C above AB. Before each test the script is executed again and the panel is painted into an
 * off-screen image. Painting gives each element the scale that its hit test and coordinate
 * conversion use. screen() computes where a math point lands, taking 50 pixels a unit as the
 * starting scale and 62.5 after one ZoomIn.
 */
package galvetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

public class SketchViewTest {

    private SketchView panel;

    @Before
    public void drawTriangle() throws Exception {
        AppFixture.execute(AppFixture.TRIANGLE + "Inequal(C.y,A.y)\n");
        panel = AppFixture.find("jPanel_graphics");
        paint();
    }

    private void paint() throws Exception {
        // Painting runs on the event dispatch thread and draws into a throwaway image of the
        // panel's size.
        SwingUtilities.invokeAndWait(() -> panel.paint(new BufferedImage(panel.getWidth(), panel.getHeight(),
                BufferedImage.TYPE_INT_RGB).getGraphics()));
    }

    /** Where the math point (x, y) is drawn at the given pixels a unit. */
    private Point2D.Double screen(double x, double y, double calibStep) {
        // Example: at 50 pixels a unit, A at (1,1) is 50 pixels right of and 50 pixels above the
        // panel's centre.
        return new Point2D.Double(panel.getBounds().getCenterX() + x * calibStep,
                panel.getBounds().getCenterY() - y * calibStep);
    }

    private void assertDistance3(double x, double y) {
        double cx = FormElement.getValueByName("x1"), cy = FormElement.getValueByName("x2");
        // C = (x1, x2) must be exactly 3 from (x, y), so the squared distance is 9.
        assertEquals(9, (cx - x) * (cx - x) + (cy - y) * (cy - y), 1e-6);
    }

    @Test
    public void dragMovesFreePointAndDependentFollows() throws Exception {
        JToggleButton move = AppFixture.find("jButton_MoveGraph");
        Point2D.Double a = screen(1, 1, 50), c = screen(3, 1 + Math.sqrt(5), 50);
        SwingUtilities.invokeAndWait(() -> {
            // With move mode off, the drag at A leaves u2 at its starting 1.
            move.setSelected(false);
            AppFixture.click(panel, MouseEvent.MOUSE_PRESSED, (int) a.x, (int) a.y);
            AppFixture.click(panel, MouseEvent.MOUSE_DRAGGED, (int) a.x, (int) a.y + 100);
            AppFixture.click(panel, MouseEvent.MOUSE_RELEASED, (int) a.x, (int) a.y + 100);
        });
        assertEquals(1, FormElement.getValueByName("u2"), 1e-9);

        SwingUtilities.invokeAndWait(() -> {
            // With move mode on, C is dragged, but C is solved from the constraints, and its x2
            // stays 1 + sqrt(5).
            move.setSelected(true);
            AppFixture.click(panel, MouseEvent.MOUSE_PRESSED, (int) c.x, (int) c.y);
            AppFixture.click(panel, MouseEvent.MOUSE_DRAGGED, (int) c.x, (int) c.y + 50);
            AppFixture.click(panel, MouseEvent.MOUSE_RELEASED, (int) c.x, (int) c.y + 50);
        });
        assertEquals(1 + Math.sqrt(5), FormElement.getValueByName("x2"), 1e-9);

        SwingUtilities.invokeAndWait(() -> {
            AppFixture.click(panel, MouseEvent.MOUSE_PRESSED, (int) a.x, (int) a.y);
            AppFixture.click(panel, MouseEvent.MOUSE_DRAGGED, (int) a.x, (int) a.y + 100);
            AppFixture.click(panel, MouseEvent.MOUSE_RELEASED, (int) a.x, (int) a.y + 100);
            move.setSelected(false);
        });
        // The release point in math units is (centreY - (a.y + 100)) / 50, about 1 - 2 = -1. The
        // tolerance of 0.02 covers a.y having been truncated to an int.
        double y = (panel.getBounds().getCenterY() - ((int) a.y + 100)) / 50;
        assertEquals(-1, y, 0.02);
        assertEquals(y, FormElement.getValueByName("u2"), 1e-9);
        // After A moves, C is solved again, so it stays 3 from the new A and from B at (5,1).
        assertDistance3(FormElement.getValueByName("u1"), y);
        assertDistance3(5, 1);
    }

    @Test
    public void setPointMovesThePointAndDependentFollows() throws Exception {
        SketchModel model = AppFixture.view().getModel();
        SwingUtilities.invokeAndWait(() -> model.setDPointPosition("A", 2, 3));
        // The delta is 0 because the coordinates are set exactly, not computed.
        assertEquals(2, FormElement.getValueByName("u1"), 0);
        assertEquals(3, FormElement.getValueByName("u2"), 0);
        assertDistance3(2, 3);
        assertDistance3(5, 1);
    }

    @Test
    public void screenAndMathCoordinatesFollowTheZoom() throws Exception {
        Element.DPoint b = (Element.DPoint) AppFixture.view().getModel().getKeyMap().get("B");
        for (double calibStep : new double[] {50, 62.5}) {
            Point2D.Double p = screen(5, 1, calibStep);
            // An offset of (3,-3) is about 4.24 pixels, within NEAR's 5. An offset of 6 pixels
            // along x is outside it.
            assertTrue(b.isNear(new Point2D.Double(p.x + 3, p.y - 3)));
            assertFalse(b.isNear(new Point2D.Double(p.x + 6, p.y)));
            // Converting back must give (-2,4) at either scale, since setRefferencePoint divides
            // by the same step that screen() multiplied by.
            b.setRefferencePoint(screen(-2, 4, calibStep));
            assertEquals(-2, b.getRefferencePoint().x, 1e-9);
            assertEquals(4, b.getRefferencePoint().y, 1e-9);
            // After ZoomIn the panel is repainted, so the next pass tests the new scale of 62.5.
            SwingUtilities.invokeAndWait(() -> panel.ZoomIn());
            paint();
        }
        // Two ZoomOut calls, one for each ZoomIn made in the loop.
        SwingUtilities.invokeAndWait(() -> panel.ZoomOut());
        SwingUtilities.invokeAndWait(() -> panel.ZoomOut());
    }
}
