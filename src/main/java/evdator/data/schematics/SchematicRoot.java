package evdator.data.schematics;

import evdator.Intl;
import evdator.data.Composite;

/**
 * The tree root holding the levels.
 */
public class SchematicRoot extends Composite<Level> {
	private static final long serialVersionUID = 1L;

	public SchematicRoot() { super(Intl.intl("Levels")); }
}
