package evdator.data.schematics.elevators;

import evdator.data.EvdatorData;
import evdator.data.schematics.Level;

/**
 * Level look-ups.
 */
public final class ElevatorUtil {
	private ElevatorUtil() {}

	/** The level that holds obj (a zone), or null. */
	public static Level getFloor(EvdatorData md, Object obj) {
		return md.hierarchy.getParent(obj) instanceof Level l ? l : null;
	}
}
