package evdator.data;

/**
 * Finds the parent composite of a model object in the data's components.
 */
public class Hierarchy {
	private final EvdatorData d_data;

	Hierarchy(EvdatorData data) { d_data = data; }

	/** The composite holding child, searched through every component and nested composite; null if none. */
	public Object getParent(Object child) {
		for (Object c : d_data.getComponents().values()) {
			Object p = find(c, child);
			if (p != null) return p;
		}
		return null;
	}

	private static Object find(Object comp, Object child) {
		if (!(comp instanceof Composite<?> c)) return null;
		for (Object m : c.getMembers()) {
			if (m == child) return c;
			Object p = find(m, child);
			if (p != null) return p;
		}
		return null;
	}
}
