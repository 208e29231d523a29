/*
 * Holds the selected objects as an ordered list without duplicates. A real change is posted
 * through the data's post, so observers see it batched with other changes made under the same
 * write lock.
 */
package evdator.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import thunderheadeng.gui.IDomainObject;

/**
 * The selected objects, in order; each change posts SELECTION_CHANGED.
 */
public class Selection {
	private final EvdatorData d_data;
	private List<Object> d_objs = new ArrayList<>();

	Selection(EvdatorData data) { d_data = data; }

	public <X> Set<X> getSelected(Class<X> clazz) {
		Set<X> out = new LinkedHashSet<>();
		for (Object o : d_objs)
			if (clazz.isInstance(o)) out.add(clazz.cast(o));
		return out;
	}

	/** Exactly one object is selected and it is an instance of one of classes. */
	public boolean isSingleExclusive(Class<?>... classes) {
		return d_objs.size() == 1 && Arrays.stream(classes).anyMatch(c -> c.isInstance(d_objs.get(0)));
	}

	public boolean contains(Class<?> clazz) { return d_objs.stream().anyMatch(clazz::isInstance); }

	public void set(Object... objs) { set(Arrays.asList(objs)); }

	public void set(Collection<?> objs) {
		// LinkedHashSet drops repeats but keeps first positions: set(a, b, a) stores [a, b].
		List<Object> l = new ArrayList<>(new LinkedHashSet<>(objs));
		// An equal list posts nothing, but order counts: going from [a, b] to [b, a] still posts.
		if (l.equals(d_objs)) return;
		d_objs = l;
		d_data.post(IDomainObject.class, EvdatorData.SELECTION_CHANGED);
	}

	public List<Object> getAll() { return new ArrayList<>(d_objs); }

	public void clear() { set(List.of()); }

	/**
	 * Matching is by identity. If newObj is already selected, set drops the repeat: replacing a by
	 * b in [a, b] gives [b, b], then [b].
	 */
	void replace(Object oldObj, Object newObj) {
		List<Object> l = getAll();
		l.replaceAll(o -> o == oldObj ? newObj : o);
		set(l);
	}
}
