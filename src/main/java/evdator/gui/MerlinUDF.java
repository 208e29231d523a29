package evdator.gui;

import org.jscience.physics.units.Unit;

import thunderheadeng.gui.guiUnitDoubleField;

import evdator.EvdatorApp;

/** Quantity field shown in a unit of the application's unit system. */
public class MerlinUDF extends guiUnitDoubleField {
	private static final long serialVersionUID = 1L;

	/** Shows values in the app unit system's unit of that type (see UnitSystem). */
	public MerlinUDF(int unitType) { this(EvdatorApp.getApp().getUnitSystem().getUnit(unitType)); }
	public MerlinUDF(Unit unit) { super(unit); }
}
