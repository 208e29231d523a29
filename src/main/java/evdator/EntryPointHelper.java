package evdator;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import evdator.data.Composite;
import evdator.data.EvdatorData;
import evdator.data.schematics.SimError;

/**
 * What the program knows about one class of model objects (icon, errors, root, visibility, delete
 * and name checks). Registered helpers are found for an object by its nearest class or interface.
 */
public class EntryPointHelper<T> {
	public interface ErrorGetter<T> { List<SimError> get(EvdatorData vd, T obj); }
	public interface IconGetter<T> { Icon get(EvdatorData md, T obj, Object unused); }
	public interface RootGetter<T> { Composite<?> get(EvdatorData md, T obj); }
	public interface VisSetter<T> { void set(EvdatorData md, T obj, boolean val); }
	public interface VisGetter<T> { boolean get(EvdatorData md, T obj); }
	/** Returns why obj may not be deleted, or null. */
	public interface DeleteChecker<T> { Exception check(EvdatorData vd, T obj, Collection<?> deletedObjs); }
	/** Whether giving obj this name clashes with another object. */
	public interface ConflictGetter<T> { boolean conflicts(EvdatorData md, T obj, String name); }

	private static final Map<Class<?>, EntryPointHelper<?>> s_registry = new LinkedHashMap<>();

	private final Class<T> d_type;
	public ErrorGetter<T> getErrors;
	public IconGetter<T> getIcon;
	public ConflictGetter<T> getConflict;
	public RootGetter<T> getRootComposite;
	public VisSetter<T> setVisible;
	public VisGetter<T> isVisible;
	public DeleteChecker<T> checkDelete;

	public EntryPointHelper(Class<T> clazz) { d_type = clazz; }

	/** Registers this helper for its class, replacing an earlier one. */
	public EntryPointHelper<T> register() {
		s_registry.put(d_type, this);
		return this;
	}

	/** The helper registered for obj's nearest class or interface, or null. */
	@SuppressWarnings("unchecked")
	public static EntryPointHelper<Object> get(Object obj) {
		if (obj == null) return null;
		Deque<Class<?>> queue = new ArrayDeque<>(List.of(obj.getClass()));
		while (!queue.isEmpty()) {
			Class<?> c = queue.poll();
			EntryPointHelper<?> h = s_registry.get(c);
			if (h != null) return (EntryPointHelper<Object>) h;
			if (c.getSuperclass() != null) queue.add(c.getSuperclass());
			queue.addAll(List.of(c.getInterfaces()));
		}
		return null;
	}
}
