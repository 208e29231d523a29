/* Small stand-in replacement for a missing third-party 3D scene library: geometry with its drawing properties, as handed to the renderer. */
package thunderheadeng.scene3d.geom;

import java.util.List;

import thunderheadeng.geometry.objs.LineSeg;
import thunderheadeng.geometry.objs.node.IGeomNode;

/** Line segments with their edge properties. */
public class DisplayGeom {
	private final List<LineSeg> d_segs;
	private final PropsBuilder d_props;

	public DisplayGeom(IGeomNode geom, PropsBuilder props) {
		d_segs = geom.getLineSegs();
		d_props = props;
	}

	public List<LineSeg> getLineSegs() { return d_segs; }

	/** Edge of segment i, or null. */
	public IPrimProps.Edge getEdge(int i) { return d_props.getEdge(i); }
}
