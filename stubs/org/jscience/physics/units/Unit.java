/* Small replacement for the old JScience units package, which is not served any more: a thin
 * wrapper that hands every conversion on to jscience 4.3.1 (javax.measure.unit). */
package org.jscience.physics.units;

import java.io.Serializable;

/** A unit of measure wrapping a javax.measure unit; serialized as its symbol. */
public class Unit implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final Unit ONE = new Unit(javax.measure.unit.Unit.ONE);
	private final transient javax.measure.unit.Unit<?> d_unit;
	private final String d_text;

	public Unit(javax.measure.unit.Unit<?> unit) {
		d_unit = unit;
		d_text = unit.toString();
	}

	/** The wrapped jscience unit. */
	public javax.measure.unit.Unit<?> toMeasureUnit() { return d_unit; }

	public Unit divide(Unit other) { return new Unit(d_unit.divide(other.d_unit)); }

	public Unit pow(int n) { return new Unit(d_unit.pow(n)); }

	/** Converts v from this unit to the given one. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public double convert(double v, Unit to) {
		return d_unit.getConverterTo((javax.measure.unit.Unit) to.d_unit).convert(v);
	}

	private Object readResolve() { return new Unit(javax.measure.unit.Unit.valueOf(d_text)); }

	@Override public boolean equals(Object o) { return o instanceof Unit && ((Unit) o).d_unit.equals(d_unit); }

	@Override public int hashCode() { return d_unit.hashCode(); }

	@Override public String toString() { return d_text.replace("\u2103", "\u00b0C"); }
}
