/*
 * Stand-in for the missing GUI library: a field for a quantity, shown as "value unit" in its display unit.
 */
package thunderheadeng.gui;

import java.awt.Dimension;
import java.awt.Insets;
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

	/** Also wide enough for the text it shows, so that no value is cut off. */
	@Override
	public Dimension getPreferredSize() {
		final Dimension d = super.getPreferredSize();
		final Insets i = getInsets();
		d.width = Math.max(d.width, getFontMetrics(getFont()).stringWidth(getText()) + i.left + i.right + 2);
		return d;
	}

	@Override
	protected String format(UnitDouble value) {
		final String u = d_unit.toString();
		final String v = new BigDecimal(value.getValue(d_unit)).round(new MathContext(6)).stripTrailingZeros().toPlainString();
		return u.isEmpty() ? v : v + " " + u;
	}

	/** "value" in the display unit, or "value unit" converted to it; null when either does not parse or the unit is of another kind. */
	@Override
	protected UnitDouble parse(String text) {
		final String[] parts = text.trim().split("\\s+", 2);
		try {
			final Unit unit = parts.length < 2 ? d_unit : new Unit(javax.measure.unit.Unit.valueOf(parts[1]));
			if (!unit.toMeasureUnit().isCompatible(d_unit.toMeasureUnit())) return null;
			return new UnitDouble(unit.convert(Double.parseDouble(parts[0]), d_unit), d_unit);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
