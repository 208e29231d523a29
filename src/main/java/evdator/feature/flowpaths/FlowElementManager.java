package evdator.feature.flowpaths;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Hands the flow element manager dialog its root and the elements sorted by name.
 */
public class FlowElementManager {

	private final FlowElementRoot d_root;

	public FlowElementManager(FlowElementRoot root) {
		d_root = root;
	}

	public FlowElementRoot getRoot() {
		return d_root;
	}

	/** The root's elements, sorted by name ignoring case. */
	public List<FlowElement> getSorted() {
		return d_root.flatten(FlowElement.class).stream()
			.sorted(Comparator.comparing(FlowElement::getName, String.CASE_INSENSITIVE_ORDER))
			.collect(Collectors.toList());
	}
}
