package evdator.data.value;

import java.io.Serializable;

import org.jscience.physics.units.Unit;

/**
 * A function of one variable.
 */
public interface IFunction1d extends Serializable {
	/** The function as points, its values in unit. */
	PiecewiseFunction1d toPiecewise(Unit unit);
}
