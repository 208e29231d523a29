package evdator.data.schematics.geom;

import evdator.data.ICompElement;
import evdator.data.NamedMerlinObj;

/**
 * A zone; its level is the Level that holds it.
 */
public class SchematicRoom extends NamedMerlinObj implements ISchematicRoom, ICompElement {
	private static final long serialVersionUID = 1L;

	public SchematicRoom(String name) { super(name); }
}
