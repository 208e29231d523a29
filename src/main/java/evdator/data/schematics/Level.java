/*
 * A level is a composite of rooms, plus an elevation and a height fixed when it is built.
 */
package evdator.data.schematics;

import thunderheadeng.units.UnitDouble;

import evdator.data.Composite;
import evdator.data.schematics.geom.SchematicRoom;

/**
 * A level (floor) with its elevation and height, holding its zones.
 */
public class Level extends Composite<SchematicRoom> {
	private static final long serialVersionUID = 1L;
	/**
	 * These are final, so the restoreFrom inherited from Composite brings back only the name and
	 * members and never touches them.
	 */
	private final UnitDouble d_elevation, d_height;

	public Level(String name, UnitDouble elevation, UnitDouble height) {
		super(name);
		d_elevation = elevation;
		d_height = height;
	}

	public UnitDouble getElevation() { return d_elevation; }

	public UnitDouble getHeight() { return d_height; }
}
