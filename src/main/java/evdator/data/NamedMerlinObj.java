package evdator.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import thunderheadeng.util.PropertySet;
import thunderheadeng.util.TypedProp;

/**
 * A named model object. Its properties live in a PropertySet; changes are posted to the active data.
 */
public class NamedMerlinObj implements IMerlinObj, Cloneable {
	private static final long serialVersionUID = 1L;
	public static final TypedProp<String> NAME = new TypedProp<>("NamedMerlinObj.NAME", "");

	private PropertySet d_props = new PropertySet();
	/** Depth of pauseUpdates, and the changes held back meanwhile. */
	private transient int d_paused;
	private transient List<Object> d_held;

	public NamedMerlinObj() {}

	public NamedMerlinObj(String name) { d_props.set(NAME, name); }

	public String getName() { return (String) d_props.get(NAME); }

	public void setName(String name) {
		d_props.set(NAME, name);
		changedEvt(NAME);
	}

	public Set<Object> getPropTypes(int options) { return Set.of(NAME); }

	public <T> void setProperty(Object property, T value) {
		if (property == NAME) setName((String) value);
	}

	public Object getProperty(Object property) { return property == NAME ? getName() : null; }

	/** Takes over obj's name. */
	public void restoreFrom(Object obj) {
		if (obj instanceof NamedMerlinObj o) setName(o.getName());
	}

	/** Posts this object and the given changes to the active data (held while updates are paused). */
	public void changedEvt(Object... changes) {
		Object[] all = new Object[changes.length + 1];
		all[0] = this;
		System.arraycopy(changes, 0, all, 1, changes.length);
		if (d_paused == 0) {
			EvdatorData.modelChanged(all);
			return;
		}
		if (d_held == null) d_held = new ArrayList<>();
		for (Object c : all)
			if (!d_held.contains(c)) d_held.add(c);
	}

	public void pauseUpdates() { d_paused++; }

	/** Ends a pauseUpdates; the outermost one posts the held changes at once. */
	public void resumeUpdates() {
		if (d_paused == 0 || --d_paused > 0 || d_held == null) return;
		Object[] held = d_held.toArray();
		d_held = null;
		EvdatorData.modelChanged(held);
	}

	/** A copy with its own property set. */
	@Override
	public Object clone() {
		try {
			NamedMerlinObj o = (NamedMerlinObj) super.clone();
			o.d_props = d_props.clone();
			o.d_paused = 0;
			o.d_held = null;
			return o;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public String toString() { return getName(); }
}
