/* Small stand-in replacement for a missing third-party utility library: small helpers. */
package thunderheadeng.util;

import java.awt.Color;
import java.util.Collection;
import java.util.HashSet;
import java.util.Random;

/** Small helpers. */
public final class theUtil {
	private static final Random RANDOM = new Random();

	private theUtil() {}

	/** A random opaque colour. */
	public static Color newRandomColor() { return new Color(RANDOM.nextInt(0x1000000)); }

	/** Whether a and b hold the same elements, ignoring order and repeats. */
	public static boolean setsEqual(Collection<?> a, Collection<?> b) { return new HashSet<>(a).equals(new HashSet<>(b)); }
}
