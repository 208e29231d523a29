package evdator.data.value;

import java.io.Serializable;

import org.jscience.physics.units.Unit;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.PlotData;

/**
 * A function given by its points (x, y), in order of x.
 */
public class PiecewiseFunction1d implements IFunction1d {
	private static final long serialVersionUID = 1L;

	/** One point of the function. */
	public static class Entry implements Serializable {
		private static final long serialVersionUID = 1L;
		public final UnitDouble x, y;

		public Entry(UnitDouble x, UnitDouble y) {
			this.x = x;
			this.y = y;
		}
	}

	public final Entry[] entries;

	public PiecewiseFunction1d(Entry... entries) { this.entries = entries; }

	/** The function through the points of data. */
	public static PiecewiseFunction1d newFunction(PlotData data) {
		Entry[] e = new Entry[data.xy.length / 2];
		for (int i = 0; i < e.length; i++)
			e[i] = new Entry(new UnitDouble(data.xy[2 * i], data.xUnit), new UnitDouble(data.xy[2 * i + 1], data.yUnit));
		return new PiecewiseFunction1d(e);
	}

	@Override
	public PiecewiseFunction1d toPiecewise(Unit unit) {
		Entry[] e = new Entry[entries.length];
		for (int i = 0; i < e.length; i++)
			e[i] = new Entry(entries[i].x, new UnitDouble(entries[i].y.getValue(unit), unit));
		return new PiecewiseFunction1d(e);
	}
}
