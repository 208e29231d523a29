package evdator.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

/**
 * A named model object holding other model objects (its members) in order.
 */
public class Composite<V> extends NamedMerlinObj implements ICompElement, IRestorable {
	private static final long serialVersionUID = 1L;
	private ArrayList<V> d_members = new ArrayList<>();

	public Composite(String name) { super(name); }

	/** A copy of the member list. */
	public List<V> getMembers() { return new ArrayList<>(d_members); }

	@SuppressWarnings("unchecked")
	public void add(ICompElement elem) {
		d_members.add((V) elem);
		changedEvt();
	}

	@SuppressWarnings("unchecked")
	public void addAll(V... elems) {
		for (V e : elems) add((ICompElement) e);
	}

	public boolean remove(Object elem) {
		boolean removed = d_members.remove(elem);
		if (removed) changedEvt();
		return removed;
	}

	public void clear() {
		d_members.clear();
		changedEvt();
	}

	public int size() { return d_members.size(); }

	public boolean isEmpty() { return d_members.isEmpty(); }

	public boolean contains(Object elem) { return d_members.contains(elem); }

	/** The members of clazz at any depth, depth-first in order. */
	public <X> Collection<X> flatten(Class<X> clazz) { return flatten(clazz, x -> true); }

	/** The members of clazz at any depth that pass filter. */
	public <X> Collection<X> flatten(Class<X> clazz, Predicate<? super X> filter) {
		List<X> out = new ArrayList<>();
		collect(clazz, filter, out);
		return out;
	}

	/** All members at any depth. */
	public Collection<? extends ICompElement> flatten() { return flatten(ICompElement.class); }

	public <X> Collection<X> getDeepMembers(Class<X> clazz) { return flatten(clazz); }

	private <X> void collect(Class<X> clazz, Predicate<? super X> filter, List<X> out) {
		for (V m : d_members) {
			if (clazz.isInstance(m) && filter.test(clazz.cast(m))) out.add(clazz.cast(m));
			if (m instanceof Composite<?> c) c.collect(clazz, filter, out);
		}
	}

	/** Visibility is set on every member. */
	@Override
	public <T> void setProperty(Object property, T value) {
		if (property != EvdatorData.VISIBILITY) super.setProperty(property, value);
		else for (V m : d_members)
			if (m instanceof ICompElement e) e.setProperty(property, value);
	}

	/** Visible when any member is. */
	@Override
	public Object getProperty(Object property) {
		if (property != EvdatorData.VISIBILITY) return super.getProperty(property);
		return d_members.stream().anyMatch(m -> m instanceof ICompElement e && Boolean.TRUE.equals(e.getProperty(property)));
	}

	/** Takes over the name and members of obj (a Composite). */
	@SuppressWarnings("unchecked")
	@Override
	public void restoreFrom(Object obj) {
		super.restoreFrom(obj);
		if (!(obj instanceof Composite<?> c)) return;
		d_members = new ArrayList<>((List<V>) c.d_members);
		changedEvt();
	}

	/** A shallow copy holding the same members. */
	@Override
	public Object getRestoreObj() { return clone(); }

	/** A copy with its own member list (the members are shared). */
	@SuppressWarnings("unchecked")
	@Override
	public Object clone() {
		Composite<V> c = (Composite<V>) super.clone();
		c.d_members = new ArrayList<>(d_members);
		return c;
	}
}
