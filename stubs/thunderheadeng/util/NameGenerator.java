/* Small stand-in replacement for a missing third-party utility library: hands out names not yet in use. */
package thunderheadeng.util;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/** Generates names that are not registered. */
public class NameGenerator implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String d_base;
	private final Set<String> d_names = new HashSet<>();

	public NameGenerator(String baseName) { d_base = baseName; }

	/** Base name plus the smallest n >= 1 giving an unregistered name. */
	public String generateName() {
		int n = 1;
		while (isRegistered(d_base + n)) n++;
		return d_base + n;
	}

	/** name itself when free, else name + " (n)" with the smallest free n. */
	public String generateValidName(String name) {
		String s = name;
		for (int n = 1; isRegistered(s); n++) s = name + " (" + n + ")";
		return s;
	}

	public void registerName(String name) { d_names.add(name); }

	public boolean isRegistered(String name) { return d_names.contains(name); }

	public void reset() { d_names.clear(); }
}
