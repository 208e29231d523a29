package evdator.gui;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import evdator.unitsystem.UnitSystem;

/** Keeps quantity fields whose display unit follows the unit system. */
public class UnitUpdator {
	private static final Set<MerlinUDF> s_comps = Collections.newSetFromMap(new WeakHashMap<>());

	public static void addComp(MerlinUDF comp) { s_comps.add(comp); }

	/** Shows every added field in us's unit of the type of its current display unit. */
	public static void update(UnitSystem us) {
		for (MerlinUDF c : s_comps) c.setDisplayUnit(us.getUnit(UnitSystem.getType(c.getDisplayUnit())));
	}
}
