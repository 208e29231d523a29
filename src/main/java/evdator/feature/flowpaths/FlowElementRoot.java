/*
 * Composite holding the flow elements, seeded on creation and on reset with one element per
 * Default constant. A NameGenerator follows every element name, because add registers each name
 * and clear resets the generator. getDefault picks the element marked with a DEFAULT_TYPE, or else
 * the first one.
 */
package evdator.feature.flowpaths;

import java.awt.Color;
import java.util.Collection;
import java.util.function.Function;

import org.jscience.physics.units.SI;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.NameGenerator;

import evdator.Intl;
import evdator.data.Composite;
import evdator.data.ICompElement;

/**
 * Root composite holding the flow elements.
 */
class FlowElementRoot extends Composite<FlowElement> {
	private static final long serialVersionUID = 1L;
	
	
	/**
	 * default flow element models
	 */
	public enum Default {
		/**
		 * Each constant holds a factory that receives the constant itself as the element's type.
		 * For example, STAIRWELL builds a STAIRWELL model with 12.5 m² cross-section and exponent
		 * 0.5.
		 */
		AREA_AREA(type -> {
					FlowElement areaArea = new FlowElement(Intl.intl("AREA/Area"), type, new Color(50, 175, 50), FlowElement.PowerlawModel.LEAKAGE_AREA);
					areaArea.set(FlowElement.LEAKAGE_AREA_TYPE, FlowElement.LeakageAreaType.AREA);
					return areaArea;
				}),
		AREA_ITEM(type -> {
					FlowElement areaItem = new FlowElement(Intl.intl("AREA/Item"), type, new Color(175, 50, 50), FlowElement.PowerlawModel.LEAKAGE_AREA);
					areaItem.set(FlowElement.LEAKAGE_AREA_TYPE, FlowElement.LeakageAreaType.ITEM);
					return areaItem;
				}),
		STAIRWELL(type -> {
					FlowElement stairwell = new FlowElement(Intl.intl("STAIRWELL"), type, new Color(50, 50, 175), FlowElement.PowerlawModel.STAIRWELL);
					stairwell.set(FlowElement.CROSS_SECTIONAL_AREA, new UnitDouble(12.5, SI.METER.pow(2)));
					stairwell.set(FlowElement.PRESSURE_EXPONENT, 0.5d);
					return stairwell;
				}),
		SHAFT(type -> {
					FlowElement shaft = new FlowElement(Intl.intl("SHAFT"), type, new Color(142, 50, 175), FlowElement.PowerlawModel.SHAFT);
					shaft.set(FlowElement.CROSS_SECTIONAL_AREA, new UnitDouble(6d, SI.METER.pow(2)));
					shaft.set(FlowElement.REYNOLDS_NUMBER, 1000.0);
					return shaft;
				}),
		ORIFICE(type -> {
					FlowElement orifice = new FlowElement(Intl.intl("ORIFICE"), type, new Color(33, 45, 39), FlowElement.PowerlawModel.ORIFICE_AREA);
					orifice.set(FlowElement.CROSS_SECTIONAL_AREA, new UnitDouble(0.1d, SI.METER.pow(2)));
					orifice.set(FlowElement.PRESSURE_EXPONENT, 0.5d);
					return orifice;
				});
		public final Function<Default, FlowElement> create;
		Default(Function<Default, FlowElement> create) {
			this.create = create;
		}
	}
	
	private NameGenerator d_nameGen = new NameGenerator(Intl.intl("flowelement"));
	
	public FlowElementRoot() {
		super(Intl.intl("Flow Elements"));
		addDefaults();
	}

	public void reset() {
		clear();
		addDefaults();
	}
	
	@Override
	public void clear() {
		super.clear();
		// Resetting here makes names from removed elements unknown to the generator before the
		// defaults are added again.
		d_nameGen.reset();
	}
	
	@Override
	public void restoreFrom(Object obj) {
		super.restoreFrom(obj);
		if (!(obj instanceof FlowElementRoot)) return;
		// Assigns the reference, so both roots then share one generator instance.
		d_nameGen = ((FlowElementRoot) obj).d_nameGen;
	}
	
	@Override
	public void add(ICompElement elem) {
		super.add(elem);
		// Every added element, defaults and loaded ones included, has its name registered.
		d_nameGen.registerName(elem.getName());
	}

	private void addDefaults() {
		// The five default adds are made between pauseUpdates and resumeUpdates.
		pauseUpdates();
		for (Default def : Default.values()) add(def.create.apply(def));
		resumeUpdates();
	}
	
	public FlowElement getDefault(Collection<FlowElement> elements) {
		// The first element in iteration order with a non-null DEFAULT_TYPE wins. Otherwise the
		// first element is returned. An empty collection returns null, and fails the assert when
		// assertions are on.
		FlowElement defElement = elements.stream()
			.filter(e -> e.get(FlowElement.DEFAULT_TYPE) != null)
			.findFirst()
			.orElse(null);

		if (defElement != null) return defElement;

		if (elements.size() > 0) {
			// get the first element
			return elements.iterator().next();
		}

		assert false;
		return null;
	}
	
	public FlowElement getDefault() {
		return getDefault(this.getDeepMembers(FlowElement.class));
	}
	
	public String nextName() {
		// The name is registered as soon as it is made, before any element carries it.
		String name = getNameGenerator().generateName();
		getNameGenerator().registerName(name);
		return name;
	}

	
	public NameGenerator getNameGenerator() {
		return d_nameGen;
	}
}
