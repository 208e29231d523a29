package evdator;

import java.util.Collection;

import evdator.data.Composite;
import evdator.data.EvdatorData;
import evdator.data.ICompElement;

/**
 * Standard pieces for entry point helpers.
 */
public final class EntryPointFactory {
	private EntryPointFactory() {}

	/**
	 * A name conflicts when another object of clazz in obj's root composite (or its parent, when
	 * there is no root getter) has it, ignoring case.
	 */
	public static <X> EntryPointHelper.ConflictGetter<X> getStandardConflictGetter(Class<X> clazz) {
		return (md, obj, name) -> {
			EntryPointHelper<Object> h = EntryPointHelper.get(obj);
			Object root = h != null && h.getRootComposite != null ? h.getRootComposite.get(md, obj) : md.hierarchy.getParent(obj);
			if (!(root instanceof Composite<?> c)) return false;
			for (ICompElement e : c.flatten())
				if (e != obj && clazz.isInstance(e) && name.equalsIgnoreCase(e.getName())) return true;
			return false;
		};
	}

	/** Whether deletedObjs holds every object of type in root. */
	public static <X> boolean deletingAllOfType(EvdatorData vd, Collection<?> deletedObjs, Class<X> type, Composite<?> root) {
		return deletedObjs.containsAll(root.flatten(type));
	}
}
