/* Small stand-in replacement for a missing third-party geometry library: vector helpers on javax.vecmath. */
package thunderheadeng.geometry;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/** Vector helpers. */
public final class Util3D {
	public static final Vector3d VEC3D_ZPOS = new Vector3d(0, 0, 1);

	private Util3D() {}

	/** start + t * dir. */
	public static Point3d linePoint(Point3d start, Vector3d dir, double t) {
		Point3d p = new Point3d(start);
		p.scaleAdd(t, dir, p);
		return p;
	}

	/** to - from. */
	public static Vector3d vector(Point3d from, Point3d to) {
		Vector3d v = new Vector3d();
		v.sub(to, from);
		return v;
	}

	/** Normalizes v in place and returns its former length; returns 0 and leaves v when length <= eps. */
	public static double safeNormalize(Vector3d v, double eps) {
		double len = v.length();
		if (len <= eps) return 0;
		v.scale(1 / len);
		return len;
	}

	/** v rotated by angle (radians, right-handed) about axis. */
	public static Vector3d rotate(Vector3d v, Vector3d axis, double angle) {
		Vector3d k = new Vector3d(axis), r = new Vector3d(), c = new Vector3d();
		k.normalize();
		double cos = Math.cos(angle);
		c.cross(k, v);
		r.scale(cos, v);
		r.scaleAdd(Math.sin(angle), c, r);
		r.scaleAdd(k.dot(v) * (1 - cos), k, r);
		return r;
	}
}
