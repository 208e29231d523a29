/* Small stand-in replacement for a missing third-party utility library: warnings gathered while loading. */
package thunderheadeng.util;

import java.util.ArrayList;
import java.util.List;

/** Gathered warning messages. */
public class WarningReport {
	private final List<String> d_warnings = new ArrayList<>();

	public void add(String warning) { d_warnings.add(warning); }

	public List<String> getWarnings() { return d_warnings; }
}
