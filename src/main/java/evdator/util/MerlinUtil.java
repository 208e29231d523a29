package evdator.util;

import evdator.data.schematics.geom.ISchematicRoom;

/**
 * Small model helpers.
 */
public final class MerlinUtil {
	private MerlinUtil() {}

	/** The zone's name as shown to the user. */
	public static String getName(ISchematicRoom room) { return room.getName(); }
}
