/* Small replacement for the old JScience units package (not served any more): SI units backed by
 * jscience 4.3.1. */
package org.jscience.physics.units;

/** SI units. */
public final class SI {
	public static final Unit METER = new Unit(javax.measure.unit.SI.METER);
	public static final Unit GRAM = new Unit(javax.measure.unit.SI.GRAM);
	public static final Unit KILOGRAM = new Unit(javax.measure.unit.SI.KILOGRAM);
	public static final Unit SECOND = new Unit(javax.measure.unit.SI.SECOND);
	public static final Unit KELVIN = new Unit(javax.measure.unit.SI.KELVIN);
	public static final Unit CELSIUS = new Unit(javax.measure.unit.SI.CELSIUS);
	public static final Unit PASCAL = new Unit(javax.measure.unit.SI.PASCAL);

	private SI() {}

	/** The unit times 1000. */
	public static Unit KILO(Unit unit) { return new Unit(javax.measure.unit.SI.KILO(unit.toMeasureUnit())); }
}
