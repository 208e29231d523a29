package evdator.unitsystem;

import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

/**
 * The units values are shown in: SI, temperatures in degrees Celsius. Unit types are ints.
 */
public class UnitSystem {
	public static final int LENGTH = 0, AREA = 1, TEMPERATURE = 2, DIMENSIONLESS = 3, PRESSURE = 15, MASS_FLOW = 17;
	private static final int[] TYPES = { LENGTH, AREA, TEMPERATURE, DIMENSIONLESS, PRESSURE, MASS_FLOW };

	public Unit getUnit(int unitType) { return unitOf(unitType); }

	private static Unit unitOf(int unitType) {
		return switch (unitType) {
			case LENGTH -> SI.METER;
			case AREA -> SI.METER.pow(2);
			case TEMPERATURE -> SI.CELSIUS;
			case DIMENSIONLESS -> Unit.ONE;
			case PRESSURE -> SI.PASCAL;
			case MASS_FLOW -> SI.KILOGRAM.divide(SI.SECOND);
			default -> throw new IllegalArgumentException("unit type " + unitType);
		};
	}

	public Unit getPressure() { return unitOf(PRESSURE); }

	public Unit getDesignFlowRate() { return unitOf(MASS_FLOW); }

	public Unit getTemperature() { return unitOf(TEMPERATURE); }

	public Unit getArea() { return unitOf(AREA); }

	/** The type whose unit unit converts to, or -1. */
	public static int getType(Unit unit) {
		for (int t : TYPES) {
			try {
				unit.convert(1, unitOf(t));
				return t;
			} catch (RuntimeException e) {
				// not of this type
			}
		}
		return -1;
	}
}
