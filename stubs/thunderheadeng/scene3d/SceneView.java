/* Plain stand-in for the missing 3D scene renderer: draws the line segments of the display
 * geometries in plan view (x right, y up), fitted to the component, in their edge colours. */
package thunderheadeng.scene3d;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;

import thunderheadeng.geometry.objs.LineSeg;
import thunderheadeng.scene3d.geom.DisplayGeom;
import thunderheadeng.scene3d.geom.IPrimProps;

/** Plan view of display geometries. */
public class SceneView extends JComponent {
	private static final long serialVersionUID = 1L;
	private static final int MARGIN = 20;
	private List<DisplayGeom> d_geoms = List.of();

	/** Shows these geometries instead of the previous ones. */
	public void setGeoms(Collection<DisplayGeom> geoms) {
		d_geoms = new ArrayList<>(geoms);
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g0) {
		Graphics2D g = (Graphics2D) g0;
		g.setColor(getBackground());
		if (isOpaque()) g.fillRect(0, 0, getWidth(), getHeight());
		double x0 = Double.MAX_VALUE, y0 = Double.MAX_VALUE, x1 = -Double.MAX_VALUE, y1 = -Double.MAX_VALUE;
		for (DisplayGeom dg : d_geoms) {
			for (LineSeg s : dg.getLineSegs()) {
				x0 = Math.min(x0, Math.min(s.start.x, s.end.x));
				x1 = Math.max(x1, Math.max(s.start.x, s.end.x));
				y0 = Math.min(y0, Math.min(s.start.y, s.end.y));
				y1 = Math.max(y1, Math.max(s.start.y, s.end.y));
			}
		}
		if (x0 > x1) return;
		double w = getWidth() - 2 * MARGIN, h = getHeight() - 2 * MARGIN;
		double dx = x1 - x0, dy = y1 - y0;
		double scale = dx == 0 && dy == 0 ? 1 : Math.min(dx == 0 ? Double.MAX_VALUE : w / dx, dy == 0 ? Double.MAX_VALUE : h / dy);
		// Centre the drawing; y is flipped so that it points up.
		double ox = MARGIN + (w - dx * scale) / 2 - x0 * scale, oy = MARGIN + (h + dy * scale) / 2 + y0 * scale;
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		for (DisplayGeom dg : d_geoms) {
			List<LineSeg> segs = dg.getLineSegs();
			for (int i = 0; i < segs.size(); i++) {
				LineSeg s = segs.get(i);
				IPrimProps.Edge e = dg.getEdge(i);
				g.setColor(e == null ? Color.BLACK : e.color);
				g.setStroke(new BasicStroke(e == null ? 1 : Math.max(1, e.width), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				g.draw(new Line2D.Double(ox + s.start.x * scale, oy - s.start.y * scale, ox + s.end.x * scale, oy - s.end.y * scale));
			}
		}
	}
}
