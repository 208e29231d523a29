/*
 * Keeps typed property values that undo can snapshot and put back; every set or restore posts a
 * model change.
 */
package evdator.data;

import java.util.LinkedHashMap;

import thunderheadeng.util.TypedProp;

/**
 * Property values by TypedProp (unset keys give their default); saved with the model.
 */
public class RestorableProperties implements IMerlinObj, IRestorable {
	private static final long serialVersionUID = 1L;
	private LinkedHashMap<TypedProp<?>, Object> d_values = new LinkedHashMap<>();

	/**
	 * containsKey is checked so that a stored null stays null rather than falling back to the
	 * default.
	 */
	public Object get(TypedProp<?> key) { return d_values.containsKey(key) ? d_values.get(key) : key.getDefault(); }

	public <T> void set(TypedProp<T> key, T value) {
		d_values.put(key, value);
		EvdatorData.modelChanged(this, key);
	}

	@Override
	public Object getRestoreObj() {
		// The snapshot gets its own map, so later set calls on this object do not alter what undo
		// restores.
		RestorableProperties copy = new RestorableProperties();
		copy.d_values.putAll(d_values);
		return copy;
	}

	@Override
	public void restoreFrom(Object obj) {
		if (!(obj instanceof RestorableProperties p)) return;
		d_values = new LinkedHashMap<>(p.d_values);
		EvdatorData.modelChanged(this);
	}
}
