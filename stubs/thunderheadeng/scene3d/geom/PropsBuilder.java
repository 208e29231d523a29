/* Small stand-in replacement for a missing third-party 3D scene library: collects the drawing properties of a geometry's segments. */
package thunderheadeng.scene3d.geom;

import java.util.ArrayList;
import java.util.List;

/** Edge properties per segment, in segment order. */
public class PropsBuilder {
	private final List<IPrimProps.Edge> d_edges = new ArrayList<>();

	/** The next count segments are drawn with e. */
	public PropsBuilder add(IPrimProps.Edge e, int count) {
		for (int i = 0; i < count; i++) d_edges.add(e);
		return this;
	}

	/** The edge of segment i (the last one given for segments past the end), or null if none. */
	public IPrimProps.Edge getEdge(int i) { return d_edges.isEmpty() ? null : d_edges.get(Math.min(i, d_edges.size() - 1)); }
}
