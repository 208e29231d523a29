/* Small stand-in replacement for a missing third-party units library: a range of valid values. */
package thunderheadeng.units;

import java.io.Serializable;

import org.jscience.physics.units.Unit;

/** Valid range of a UnitDouble. */
public class UnitDoubleVR implements Serializable {
	private static final long serialVersionUID = 1L;
	public final double min, max;
	public final Unit unit;
	public final boolean minInclusive, maxInclusive;

	private UnitDoubleVR(double min, double max, Unit unit, boolean minInclusive, boolean maxInclusive) {
		this.min = min;
		this.max = max;
		this.unit = unit;
		this.minInclusive = minInclusive;
		this.maxInclusive = maxInclusive;
	}

	public static UnitDoubleVR between(double min, double max, Unit unit, boolean minInclusive, boolean maxInclusive) {
		return new UnitDoubleVR(min, max, unit, minInclusive, maxInclusive);
	}

	/** Whether v lies in the range. */
	public boolean contains(UnitDouble v) {
		double x = v.getValue(unit);
		return (minInclusive ? x >= min : x > min) && (maxInclusive ? x <= max : x < max);
	}
}
