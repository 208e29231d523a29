/* Small stand-in replacement for a missing third-party utility library: a batch of changes, by channel. */
package thunderheadeng.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A batch of changes, grouped by channel class. */
public class Events {
	private final Map<Class<?>, List<Object>> d_map = new LinkedHashMap<>();

	public void add(Class<?> channel, Object change) {
		d_map.computeIfAbsent(channel, k -> new ArrayList<>()).add(change);
	}

	/** The channel's changes; empty when none. */
	public <T> IEventRecord<T> getEvents(Class<T> channel) {
		List<Object> l = d_map.getOrDefault(channel, List.of());
		return new IEventRecord<T>() {
			public boolean containsChange(Object change) { return l.contains(change); }

			public Collection<Object> getChanges() { return l; }
		};
	}

	public boolean isEmpty() { return d_map.isEmpty(); }
}
