/*
 * Declares weather property keys, each paired with a default value: terrain constant 1.0, roof
 * wall height 10 metres, velocity profile exponent 0.14.
 */
package evdator.feature.weather;

import org.jscience.physics.units.SI;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.TypedProp;

/**
 * Weather property keys with their default values.
 */
public final class WeatherProps {
	/**
	 * The private constructor means the class is only a holder for these keys.
	 */
	private WeatherProps() {}

	public static final TypedProp<Double> localTerrainConst = new TypedProp<>("localTerrainConst", 1.0);
	public static final TypedProp<UnitDouble> roofWallHeight = new TypedProp<>("roofWallHeight", new UnitDouble(10, SI.METER));
	public static final TypedProp<Double> velocityProfileExpo = new TypedProp<>("velocityProfileExpo", 0.14);
}
