/* Small replacement for the old JScience units package (not served any more): non-SI units backed
 * by jscience 4.3.1. */
package org.jscience.physics.units;

/** Non-SI units. */
public final class NonSI {
	public static final Unit DEGREE_ANGLE = new Unit(javax.measure.unit.NonSI.DEGREE_ANGLE);

	private NonSI() {}
}
