package evdator.feature;

import java.util.Arrays;
import java.util.List;

/**
 * A feature is a bag of components; the app sorts each by the interfaces it implements.
 */
public class Feature {
	private final List<Object> d_comps;

	public Feature(Object... comps) {
		d_comps = Arrays.asList(comps);
	}

	public List<Object> getComps() {
		return d_comps;
	}
}
