package evdator.feature.flowpaths;

import java.awt.Color;
import java.io.Serializable;
import java.util.function.Supplier;

import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.PropertySet;
import thunderheadeng.util.TypedProp;

import evdator.data.ICompElement;
import evdator.data.IRestorable;
import evdator.data.NamedMerlinObj;
import evdator.unitsystem.UnitSystem;

/**
 * Named power-law flow element (m = C * dP^n, kg/s). Its values live in a PropertySet keyed by
 * TypedProp; C and n are computed from the model and those values.
 */
public class FlowElement extends NamedMerlinObj implements ICompElement, IRestorable, Serializable, Cloneable {
	private static final long serialVersionUID = 1L;

	/** Air density (kg/m³) used by the coefficient formulas. */
	public static final double RHO = 1.204;
	/** Plain mass-flow coefficient per m² of cross-section for stairwells and shafts (kg/s/Pa^n/m²). */
	public static final double SHAFT_K = 0.5;

	public enum PowerlawModel { LEAKAGE_AREA, ORIFICE_AREA, STAIRWELL, SHAFT }

	/** What one leakage value is given per: one item, one metre of length or one m² of area. */
	public enum LeakageAreaType { ITEM, LENGTH, AREA }

	/** The leakage value key and its unit type for a LeakageAreaType. */
	public static class LeakageAreaTypeInfo {
		private final LeakageAreaType d_type;
		/** UnitSystem unit type of the leakage value. */
		public final int unit;
		public final TypedProp<UnitDouble> prop;

		public LeakageAreaTypeInfo(LeakageAreaType type) {
			d_type = type;
			prop = get(() -> LEAKAGE_AREA, () -> LEAKAGE_PER_LENGTH, () -> LEAKAGE_PER_AREA);
			unit = get(() -> UnitSystem.AREA, () -> UnitSystem.LENGTH, () -> UnitSystem.DIMENSIONLESS);
		}

		/** Returns item, length or area's value, as the type is ITEM, LENGTH or AREA. */
		public <R> R get(Supplier<R> item, Supplier<R> length, Supplier<R> area) {
			return switch (d_type) {
				case ITEM -> item.get();
				case LENGTH -> length.get();
				case AREA -> area.get();
			};
		}
	}

	public static final TypedProp<String> DESC = new TypedProp<>("FlowElement.DESC", "");
	public static final TypedProp<Color> COLOR = new TypedProp<>("FlowElement.COLOR", Color.GRAY);
	public static final TypedProp<PowerlawModel> POWERLAW_MODEL = new TypedProp<>("FlowElement.POWERLAW_MODEL", PowerlawModel.ORIFICE_AREA);
	/** The default this element was created from; null for user elements. */
	public static final TypedProp<FlowElementRoot.Default> DEFAULT_TYPE = new TypedProp<>("FlowElement.DEFAULT_TYPE", FlowElementRoot.Default.class);
	public static final TypedProp<LeakageAreaType> LEAKAGE_AREA_TYPE = new TypedProp<>("FlowElement.LEAKAGE_AREA_TYPE", LeakageAreaType.ITEM);
	/** Leakage area of one item (m²). */
	public static final TypedProp<UnitDouble> LEAKAGE_AREA = new TypedProp<>("FlowElement.LEAKAGE_AREA", new UnitDouble(0.01, SI.METER.pow(2)));
	/** Leakage area per metre of length (m²/m). */
	public static final TypedProp<UnitDouble> LEAKAGE_PER_LENGTH = new TypedProp<>("FlowElement.LEAKAGE_PER_LENGTH", new UnitDouble(0.001, SI.METER));
	/** Leakage area per m² of area (m²/m²). */
	public static final TypedProp<UnitDouble> LEAKAGE_PER_AREA = new TypedProp<>("FlowElement.LEAKAGE_PER_AREA", new UnitDouble(0.0005, Unit.ONE));
	public static final TypedProp<UnitDouble> REFERENCE_PRESSURE = new TypedProp<>("FlowElement.REFERENCE_PRESSURE", new UnitDouble(4, SI.PASCAL));
	public static final TypedProp<UnitDouble> CROSS_SECTIONAL_AREA = new TypedProp<>("FlowElement.CROSS_SECTIONAL_AREA", new UnitDouble(1, SI.METER.pow(2)));
	public static final TypedProp<Double> DISCHARGE_COEFFICIENT = new TypedProp<>("FlowElement.DISCHARGE_COEFFICIENT", 0.6);
	public static final TypedProp<Double> PRESSURE_EXPONENT = new TypedProp<>("FlowElement.PRESSURE_EXPONENT", 0.65);
	/** Reynolds number kept with shaft elements. */
	public static final TypedProp<Double> REYNOLDS_NUMBER = new TypedProp<>("FlowElement.REYNOLDS_NUMBER", 1000.0);

	private PropertySet d_props = new PropertySet();

	public FlowElement(String name) {
		this(name, null, Color.GRAY, PowerlawModel.ORIFICE_AREA);
	}

	public FlowElement(String name, FlowElementRoot.Default type, Color color, PowerlawModel model) {
		super(name);
		d_props.set(DEFAULT_TYPE, type);
		d_props.set(COLOR, color);
		d_props.set(POWERLAW_MODEL, model);
	}

	@SuppressWarnings("unchecked")
	public <T> T get(TypedProp<T> prop) {
		return (T) d_props.get(prop);
	}

	public <T> void set(TypedProp<T> prop, T value) {
		d_props.set(prop, value);
		changedEvt(prop);
	}

	/** Mass-flow coefficient C (kg/s/Pa^n) of m = C * dP^n. */
	public double getFlowCoefficient() {
		double n = get(PRESSURE_EXPONENT), a = get(CROSS_SECTIONAL_AREA).getValue(SI.METER.pow(2));
		return switch (get(POWERLAW_MODEL)) {
			// leakage area A at reference pressure dPr: C = rho*Cd*A*sqrt(2/rho)*dPr^(0.5-n)
			case LEAKAGE_AREA -> RHO * get(DISCHARGE_COEFFICIENT) * get(new LeakageAreaTypeInfo(get(LEAKAGE_AREA_TYPE)).prop).getValue()
					* Math.sqrt(2 / RHO) * Math.pow(get(REFERENCE_PRESSURE).getValue(SI.PASCAL), 0.5 - n);
			// orifice equation: C = rho*Cd*A*sqrt(2/rho)
			case ORIFICE_AREA -> RHO * get(DISCHARGE_COEFFICIENT) * a * Math.sqrt(2 / RHO);
			// stairwell, shaft: C = K*A with the plain coefficient K
			case STAIRWELL, SHAFT -> SHAFT_K * a;
		};
	}

	/** Flow exponent n of m = C * dP^n. */
	public double getFlowExponent() {
		return get(PRESSURE_EXPONENT);
	}

	@Override
	public void restoreFrom(Object obj) {
		super.restoreFrom(obj);
		if (!(obj instanceof FlowElement)) return;
		d_props = ((FlowElement) obj).d_props.clone();
		changedEvt();
	}

	@Override
	public Object getRestoreObj() {
		return clone();
	}

	@Override
	public Object clone() {
		FlowElement element = (FlowElement) super.clone();
		element.d_props = d_props.clone();
		return element;
	}
}
