/* Small stand-in replacement for a missing third-party utility library: two values. */
package thunderheadeng.util;

/** Two values. */
public class Pair<A, B> {
	public final A v1;
	public final B v2;

	public Pair(A first, B second) {
		v1 = first;
		v2 = second;
	}
}
