/* Small stand-in replacement for a missing third-party 3D scene library: how primitives are drawn. */
package thunderheadeng.scene3d.geom;

import java.awt.Color;

/** Drawing properties of primitives. */
public interface IPrimProps {
	/** Solid line: a 16-bit on/off pattern with every bit on. */
	int DEF_STIPPLE = 0xFFFF;

	/** How an edge (line segment) is drawn; stipple and flags are not kept (the plan view draws solid lines). */
	class Edge {
		public final Color color;
		public final int width;

		public Edge(Color color, int width, int stipple, int flags) {
			this.color = color;
			this.width = width;
		}
	}
}
