/* Small stand-in replacement for a missing third-party geometry library: a node of displayed geometry. */
package thunderheadeng.geometry.objs.node;

import java.util.List;

import thunderheadeng.geometry.objs.LineSeg;

/** Geometry node as line segments. */
public interface IGeomNode {
	List<LineSeg> getLineSegs();
}
