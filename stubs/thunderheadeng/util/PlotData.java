/* Small stand-in replacement for a missing third-party utility library: plot points with their units. */
package thunderheadeng.util;

import java.io.Serializable;

import org.jscience.physics.units.Unit;

/** x,y points as a flat array x0,y0,x1,y1,... with their units. */
public class PlotData implements Serializable {
	private static final long serialVersionUID = 1L;
	public final Unit xUnit, yUnit;
	public final double[] xy;

	/** flag is not used by any reader of the points. */
	public PlotData(Unit xUnit, Unit yUnit, boolean flag, double[] flatXY) {
		this.xUnit = xUnit;
		this.yUnit = yUnit;
		xy = flatXY;
	}
}
