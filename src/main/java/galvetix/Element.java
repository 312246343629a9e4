package galvetix;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**
 * A drawn element. Math (x, y) is drawn at screen (centerX + x * calibStep, centerY - y * calibStep),
 * with the centre and the scale of the last paint.
 */
public abstract class Element {

	protected double centerX, centerY;
	protected double calibStep;
	protected boolean moveStat = false;
	private int freeType = 0;

	public void setCenterPoint(double x, double y) {
		centerX = x;
		centerY = y;
	}

	public abstract void draw(Graphics2D g2D, double calibStep);

	public int getFreeType() {
		return freeType;
	}

	public void setFreeType(int type) {
		freeType = type;
	}

	public void setMoveStat(boolean b) {
		moveStat = b;
	}

	protected Point2D.Double toScreen(Point2D.Double math) {
		return new Point2D.Double(centerX + math.x * calibStep, centerY - math.y * calibStep);
	}

	/**
	 * A point: a dot with its key.
	 */
	public static class DPoint extends Element {
		/** Pixels within which a mouse position grabs the point. */
		private static final double NEAR = 5;
		private static final double RADIUS = 3;

		private Point2D.Double m_mathPoint;
		private Point2D.Double m_refPoint;
		private Color m_color;
		private String m_key;

		public DPoint(Point2D.Double mathPoint, Color color, String key) {
			m_mathPoint = mathPoint;
			m_color = color;
			m_key = key;
		}

		public boolean isNear(Point2D.Double screen) {
			return toScreen(m_mathPoint).distance(screen) <= NEAR;
		}

		/**
		 * Keeps the math point under the given screen position, for getRefferencePoint.
		 */
		public void setRefferencePoint(Point2D.Double screen) {
			m_refPoint = new Point2D.Double((screen.x - centerX) / calibStep, (centerY - screen.y) / calibStep);
		}

		public Point2D.Double getRefferencePoint() {
			return m_refPoint;
		}

		public void setDPoint(Point2D.Double math) {
			m_mathPoint = math;
		}

		@Override
		public void draw(Graphics2D g2D, double calibStep) {
			this.calibStep = calibStep;
			Point2D.Double p = toScreen(m_mathPoint);
			g2D.setColor(m_color);
			g2D.fill(new Ellipse2D.Double(p.x - RADIUS, p.y - RADIUS, 2 * RADIUS, 2 * RADIUS));
			// in move state the points a user can drag get a ring
			if (moveStat && (getFreeType() == 10 || getFreeType() == 20)) {
				g2D.draw(new Ellipse2D.Double(p.x - 2 * RADIUS, p.y - 2 * RADIUS, 4 * RADIUS, 4 * RADIUS));
			}
			g2D.drawString(m_key, (float) (p.x + 2 * RADIUS), (float) (p.y - 2 * RADIUS));
		}
	}

	/**
	 * A segment: a line between its two points.
	 */
	public static class Segment extends Element {
		private DPoint m_start;
		private DPoint m_end;
		private Color m_color;

		public Segment(DPoint start, DPoint end, Color color) {
			m_start = start;
			m_end = end;
			m_color = color;
		}

		public Point2D.Double getCtrlStart() {
			return m_start.m_mathPoint;
		}

		public Point2D.Double getCtrlEnd() {
			return m_end.m_mathPoint;
		}

		public void setSegment(DPoint start, DPoint end) {
			m_start = start;
			m_end = end;
		}

		@Override
		public void draw(Graphics2D g2D, double calibStep) {
			this.calibStep = calibStep;
			g2D.setColor(m_color);
			g2D.draw(new Line2D.Double(toScreen(m_start.m_mathPoint), toScreen(m_end.m_mathPoint)));
		}
	}
}
