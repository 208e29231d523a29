/* Small stand-in replacement for a missing third-party geometry library: grouping of geometries. */
package thunderheadeng.geometry.objs;

import java.util.ArrayList;
import java.util.List;

/** Geometry helpers. */
public final class GeomUtil {
	private GeomUtil() {}

	/** One geometry holding the segments of all geoms, in order. */
	public static IGeom group(IGeom... geoms) {
		List<LineSeg> segs = new ArrayList<>();
		for (IGeom g : geoms) segs.addAll(g.getLineSegs());
		return () -> segs;
	}
}
