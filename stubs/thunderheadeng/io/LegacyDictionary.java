/* Small stand-in replacement for a missing third-party I/O library: maps class names found in old
 * model files to the legacy classes that read them. */
package thunderheadeng.io;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

/** Legacy class names by file version. */
public class LegacyDictionary {
	private final Map<String, TreeMap<Integer, Class<?>>> d_map = new HashMap<>();

	/** Files older than beforeVersion read the stream class named current as legacy. */
	public void addLegClass(int beforeVersion, String current, Class<?> legacy) {
		d_map.computeIfAbsent(current, k -> new TreeMap<>()).put(beforeVersion, legacy);
	}

	/** The legacy class for className in a file of fileVersion, or null. */
	public Class<?> lookup(String className, int fileVersion) {
		TreeMap<Integer, Class<?>> m = d_map.get(className);
		Entry<Integer, Class<?>> e = m == null ? null : m.higherEntry(fileVersion);
		return e == null ? null : e.getValue();
	}
}
