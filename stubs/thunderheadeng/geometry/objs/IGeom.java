/* Small stand-in replacement for a missing third-party geometry library: a geometry made of line segments. */
package thunderheadeng.geometry.objs;

import java.util.List;

/** Geometry as line segments. */
public interface IGeom {
	List<LineSeg> getLineSegs();
}
