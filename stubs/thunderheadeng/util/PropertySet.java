/* Small stand-in replacement for a missing third-party utility library: a serializable property set. */
package thunderheadeng.util;

import java.io.Serializable;
import java.util.HashMap;

/** Property values by key; unset keys give their default. */
public class PropertySet implements IPropertySet, Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	private HashMap<Prop, Object> d_map = new HashMap<>();

	@Override public void set(Prop key, Object value) { d_map.put(key, value); }

	@Override public Object get(Prop key) { return d_map.containsKey(key) ? d_map.get(key) : key.getDefault(); }

	public boolean isDefined(Prop key) { return d_map.containsKey(key); }

	public void remove(Prop key) { d_map.remove(key); }

	/** A copy with its own map (values are shared). */
	@Override public PropertySet clone() {
		try {
			PropertySet ps = (PropertySet) super.clone();
			ps.d_map = new HashMap<>(d_map);
			return ps;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
