package evdator.data.property;

import java.awt.Component;
import java.util.function.Function;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitDoubleVR;

import evdator.data.value.IFunction1d;

/**
 * Describes a function-valued property for its editor: names, the two variables, the plot bounds
 * and predefined functions.
 */
public class Function1dProp {
	/** One variable (axis): its label, field width and valid range. */
	public static class Var {
		public final String label;
		public final int width;
		public final UnitDoubleVR range;

		public Var(String label, int width, UnitDoubleVR range) {
			this.label = label;
			this.width = width;
			this.range = range;
		}
	}

	/** A predefined function, made by f for a parent component. */
	public static class PredefFunction {
		public final String name, desc;
		public final Function<Component, IFunction1d> f;

		public PredefFunction(String name, String desc, Function<Component, IFunction1d> f) {
			this.name = name;
			this.desc = desc;
			this.f = f;
		}
	}

	public final String name, desc, longDesc, displayName;
	public final IFunction1d defFunction;
	public final Var xVar, yVar;
	/** xmin, ymin, xmax, ymax. */
	public final UnitDouble[] bounds;
	public final PredefFunction[] predef;

	public Function1dProp(String name, IFunction1d defFunction, String desc, String longDesc, String displayName,
			Var xVar, Var yVar, UnitDouble[] bounds, PredefFunction[] predef) {
		this.name = name;
		this.defFunction = defFunction;
		this.desc = desc;
		this.longDesc = longDesc;
		this.displayName = displayName;
		this.xVar = xVar;
		this.yVar = yVar;
		this.bounds = bounds;
		this.predef = predef;
	}
}
