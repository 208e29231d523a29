/*
 * Stand-in for the missing GUI library: a field for a quantity, shown as "value unit" in its display unit.
 */
package thunderheadeng.gui;

import java.math.*;

import org.jscience.physics.units.Unit;

import thunderheadeng.units.UnitDouble;

public class guiUnitDoubleField extends guiValueField<UnitDouble> {
	private Unit d_unit;

	public guiUnitDoubleField(Unit displayUnit) {
		d_unit = displayUnit;
		setColumns(8);
	}

	public Unit getDisplayUnit() { return d_unit; }

	public void setDisplayUnit(Unit unit) {
		final UnitDouble v = getValue();
		d_unit = unit;
		if (v != null && v.getUnit().toMeasureUnit().isCompatible(unit.toMeasureUnit())) setValue(v);
	}

	@Override
	protected String format(UnitDouble value) {
		final String u = d_unit.toString();
		final String v = new BigDecimal(value.getValue(d_unit)).round(new MathContext(6)).stripTrailingZeros().toPlainString();
		return u.isEmpty() ? v : v + " " + u;
	}

	@Override
	protected UnitDouble parse(String text) {
		try {
			return new UnitDouble(Double.parseDouble(text.trim().split("\\s+")[0]), d_unit);
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
