/* Small stand-in replacement for a missing third-party utility library: a tree of named groups of ordered items (menus, tree roots). */
package thunderheadeng.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Named group with ordered items and child groups. */
public class GroupedSequence {
	private final String d_name;
	private final Map<String, GroupedSequence> d_nodes = new LinkedHashMap<>();
	private final List<Object[]> d_items = new ArrayList<>();

	public GroupedSequence(String name) { d_name = name; }

	public String getName() { return d_name; }

	/** The child group, created on first call. */
	public GroupedSequence getNode(String name) { return d_nodes.computeIfAbsent(name, GroupedSequence::new); }

	/** Adds item at order key order; equal keys keep adding order. */
	public void add(int order, Object item) { d_items.add(new Object[] { order, item }); }

	/** Adds item after all ordered items. */
	public void add(Object item) { add(Integer.MAX_VALUE, item); }

	/** Items sorted by order key. */
	public List<Object> getItems() {
		return d_items.stream().sorted(Comparator.comparingInt(e -> (Integer) e[0])).map(e -> e[1]).toList();
	}
}
