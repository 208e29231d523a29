/* Small stand-in replacement for a missing third-party geometry library: geometry nodes. */
package thunderheadeng.geometry.objs.node;

import thunderheadeng.geometry.objs.IGeom;

/** Geometry node helpers. */
public final class GeomNodeUtil {
	private GeomNodeUtil() {}

	/** A node showing geom. */
	public static IGeomNode newNode(IGeom geom) { return geom::getLineSegs; }
}
