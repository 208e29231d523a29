/* Small stand-in replacement for a missing third-party geometry library: a line segment. */
package thunderheadeng.geometry.objs;

import java.util.List;

import javax.vecmath.Point3d;

/** Line segment from start to end. */
public class LineSeg implements IGeom {
	public final Point3d start, end;

	public LineSeg(Point3d start, Point3d end) {
		this.start = start;
		this.end = end;
	}

	@Override public List<LineSeg> getLineSegs() { return List.of(this); }
}
