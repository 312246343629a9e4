/*
 * Draws the model on a Swing panel, optionally over graduated axes, and lets the user drag point
 * elements with the mouse. paint turns viewScale into a pixel step per unit, draws the axes and
 * then gives each element the centre and step to draw itself. Observer updates repaint a given
 * rectangle or the whole panel. The inner MouseHandler keeps drag state from press to release and
 * acts only while the owning view reports move state.
 */
package galvetix;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;
import javax.swing.event.MouseInputAdapter;

class SketchView extends JPanel implements Observer {

	private static final long serialVersionUID = 1L;

	/** Factor by which viewScale changes on each zoom step. */
	private static final double vscaleStep = 1.25;
	/**
	 * With the default 5, paint gets 50-pixel graduations; ZoomIn and ZoomOut keep this roughly
	 * between 0.01 and 100.
	 */
	private double viewScale = 5;

	private double centerX, centerY; // center point

	private double calibStep; // Distance step of centimetre on screen.
								// calibStep = 10 * viewScale
	private int stepUnit; // Base on calibStep.It can be 1,5,10,20,50,100,1000.

	/**
	 * While false, every axis draw resets the centre to the middle of the panel bounds.
	 */
	private boolean centerModified = false;

	private GalvetixView theApp = null;


	public SketchView(GalvetixView theApp) {

		this.theApp = theApp;
		MouseHandler mouseHandler = new MouseHandler();
		addMouseListener(mouseHandler);
		addMouseMotionListener(mouseHandler);
	}

	public void setCenterPoint(double x, double y) {
		centerX = x;
		centerY = y;
	}

	public void update(Observable o, Object rectangle) {

		// Only a Rectangle argument limits the repaint; any other argument, including null,
		// repaints the whole panel.
		if (rectangle != null && rectangle instanceof Rectangle) {
			repaint((Rectangle) rectangle);
		} else {
			System.out.println("repaint()");
			repaint(); // paint the whole draw panel
		}
	}

	public void paint(Graphics g) {

		super.paint(g);

		Graphics2D g2D = (Graphics2D) g;

		g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		// Recomputed on every paint so they follow the current zoom; getMathBounds uses the
		// calibStep from the last paint.
		calibStep = 10 * viewScale;
		stepUnit = getCalibUnit(calibStep);

		// The axes go first because drawCoorinateSystem is where the centre is reset, and that
		// centre is passed to each element below.
		if (theApp.getMNAxisFlag()) {
			drawCoorinateSystem(g2D);
		}
		
		for (Element element : theApp.getModel()) {
			
			element.setCenterPoint(centerX, centerY);
			element.draw(g2D, calibStep);
		}
	}

	//define base unit of Graduation
	private int getCalibUnit(double calibStep) {
		// Keeps labels about 90 pixels apart by truncating the quotient and snapping it down with
		// strict comparisons, e.g. calibStep 50 gives 1 and then 1, calibStep 2 gives 45 and then
		// 20, and a quotient of exactly 100 gives 50.
		int cUnit = (int) (90 / calibStep);
		if (cUnit > 1000) {
			cUnit = 1000;
		} else if (cUnit > 100) {
			cUnit = 100;
		} else if (cUnit > 50) {
			cUnit = 50;
		} else if (cUnit > 20) {
			cUnit = 20;
		} else if (cUnit > 10) {
			cUnit = 10;
		} else if (cUnit > 5) {
			cUnit = 5;
		} else {
			cUnit = 1;
		}
		return cUnit;
	}

	private void drawCoorinateSystem(Graphics2D g2d) {

		// The int multiply and divide run before widening, so a 401-pixel width gives a 196-pixel
		// half-axis.
		double xlen = getWidth() * 49 / 100;
		double ylen = getHeight() * 49 / 100;
		// If center point is not be modified ,so set center point to bounds
		if (!centerModified)
			setCenterPoint(getBounds().getCenterX(), getBounds().getCenterY());

		Line2D.Double lineX = new Line2D.Double(this.centerX - xlen,
				this.centerY, this.centerX + xlen, this.centerY);
		Line2D.Double lineY = new Line2D.Double(this.centerX, this.centerY
				- ylen, this.centerX, this.centerY + ylen);

		g2d.setColor(Color.GRAY);
		g2d.draw(lineX);
		g2d.draw(lineY);

		// draw the arrow.
		g2d.drawLine((int) (centerX + xlen), (int) centerY,
				(int) (centerX + xlen - 3), (int) centerY - 2);
		g2d.drawLine((int) (centerX + xlen), (int) centerY,
				(int) (centerX + xlen - 3), (int) centerY + 2);

		g2d.drawLine((int) centerX, (int) (centerY - ylen),
				(int) centerX - 2, (int) (centerY - ylen + 3));
		g2d.drawLine((int) centerX, (int) (centerY - ylen),
				(int) centerX + 2, (int) (centerY - ylen + 3));

		// j counts graduations outward from the centre; other than the origin label, a graduation
		// is ticked and labelled on both sides only when j is a multiple of stepUnit.
		int j = 0;
		for (double i = 0; i < xlen; i += 10 * viewScale, j++) {
			if (j == 0) {
				g2d.drawString("" + j, (float) (centerX + 4),
						(float) (centerY + 20));
			} else {

				if (j % stepUnit == 0) {
					// draw short vertical tick at each graduation step.

					g2d.drawLine((int) (centerX + i), (int) (centerY - 1),
							(int) (centerX + i), (int) (centerY + 1));
					g2d.drawLine((int) (centerX - i), (int) (centerY - 1),
							(int) (centerX - i), (int) (centerY + 1));

					g2d.drawString("" + j, (float) (centerX + i),
							(float) (centerY + 20));
					g2d.drawString("" + (-j), (float) (centerX - i),
							(float) (centerY + 20));
				}
			}
		}

		j = 0;
		for (double i = 0; i < ylen; i += 10 * viewScale, j++) {
			if (j == 0) {
				g2d.drawString("" + j, (float) (centerX - 20),
						(float) (centerY - 4));
			} else {
				if (j % stepUnit == 0) {
					// draw short horizontal tick at each graduation step.
					g2d.drawLine((int) centerX + 1, (int) (centerY + i),
							(int) centerX - 1, (int) (centerY + i));
					g2d.drawLine((int) centerX + 1, (int) (centerY - i),
							(int) centerX - 1, (int) (centerY - i));

					// Screen y grows downward, so graduations below the centre get negative
					// labels.
					g2d.drawString("" + (-j), (float) (centerX - 20),
							(float) (centerY + i));
					g2d.drawString("" + j, (float) (centerX - 20),
							(float) (centerY - i));
				}
			}
		}
	}

	
	
	private boolean moveStatus = false;
	
	/**
	 * This inner class is the handler class which control the element moving
	 * related with mouse.
	 * 
	 */
	class MouseHandler extends MouseInputAdapter {

		/**
		 * Assigned only when a press lands near a movable point, to whether that press used button
		 * 1.
		 */
		private boolean button1Down = false;
		private Graphics2D g2D = null;
		private Point2D.Double start, last;

		private Element.DPoint tempPoint;

		public void mousePressed(MouseEvent e) {

			if (!theApp.getMoveState())
				return;

			start = new Point2D.Double(e.getPoint().getX(), e.getPoint()
					.getY());

			// The first element whose class is exactly Element.DPoint, whose free type is not 30
			// and which is near the press is grabbed on button 1; another button leaves
			// button1Down false and the search goes on.
			for (Element element : theApp.getModel()) {

				if (element.getClass() == Element.DPoint.class
						&& element.getFreeType() != 30) {
					if (((Element.DPoint) element).isNear(start)) {
						if (button1Down = e.getButton() == MouseEvent.BUTTON1) {
							tempPoint = (Element.DPoint) element;
							g2D = (Graphics2D) getGraphics();
							g2D.setXORMode(getBackground());
							
							System.out.println("mousePressed:: get a tempElement");
							break;
						}
					}
				}
			}
		}

		public void mouseDragged(MouseEvent e) {

			if (!theApp.getMoveState())
				return;

			if (button1Down) {
				if (tempPoint == null)
					return;

				last = new Point2D.Double(e.getPoint().getX(), e.getPoint()
						.getY());

				if (tempPoint.getFreeType() == 30) return;
				
				// Each drag moves the point's reference to the cursor, writes the change into the
				// model and refreshes the main panel.
				tempPoint.setRefferencePoint(last);
				theApp.getModel().modifyElement(tempPoint);
				theApp.updateMainPanel();
			}
		}

		public void mouseReleased(MouseEvent e) {

			if (!theApp.getMoveState())
				return;

			// Only a button-1 release clears the grabbed point and disposes the XOR graphics.
			if (e.getButton() == MouseEvent.BUTTON1) {

				button1Down = false;
				if (tempPoint != null) {
					tempPoint = null;
				}
				if (g2D != null) {
					g2D.dispose();
					g2D = null;
				}
				last = null;
				start = null;
			}
		}
	}

	public void ZoomIn() {
		// Each step multiplies by 1.25, so the last accepted zoom-in can reach 125.
		if (viewScale > 100)
			return;
		viewScale *= vscaleStep;

		updateUI();
	}

	public void ZoomOut() {
		// From exactly 0.01 one more step is still allowed, giving 0.008.
		if (viewScale < 0.01)
			return;
		viewScale /= vscaleStep;

		updateUI();
	}

	// Return current bounds in math unit.
	public Rectangle2D.Double getMathBounds() {
		Rectangle r = getBounds();
		// e.g. bounds at x 0 with width 400 and calibStep 50 give x -4 and width 8.
		return new Rectangle2D.Double((r.getMinX() - r.getWidth() / 2)
				/ calibStep, (r.getMinY() - r.getHeight() / 2) / calibStep,
				r.getWidth() / calibStep, r.getHeight() / calibStep);
	}
	
	public void setMoveStat(boolean b) {
		moveStatus = b;
		for (Element element : theApp.getModel()) {
			
			element.setMoveStat(b);
			
		}
		
	}
}
