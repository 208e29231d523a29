/* Small stand-in replacement for a missing third-party units library: a value with its unit. */
package thunderheadeng.units;

import java.io.Serializable;

import org.jscience.physics.units.Unit;

/** Immutable value in a unit. */
public class UnitDouble implements Serializable {
	private static final long serialVersionUID = 1L;
	private final double d_value;
	private final Unit d_unit;

	public UnitDouble(double value, Unit unit) {
		d_value = value;
		d_unit = unit;
	}

	/** The value in its own unit. */
	public double getValue() { return d_value; }

	/** The value converted to the given unit. */
	public double getValue(Unit unit) { return d_unit.convert(d_value, unit); }

	public double get(Unit unit) { return getValue(unit); }

	public Unit getUnit() { return d_unit; }

	@Override public boolean equals(Object o) {
		return o instanceof UnitDouble u && u.d_value == d_value && u.d_unit.equals(d_unit);
	}

	@Override public int hashCode() { return Double.hashCode(d_value) * 31 + d_unit.hashCode(); }

	@Override public String toString() { return d_value + " " + d_unit; }
}
