/* Small stand-in replacement for a missing third-party utility library: the changes of one event channel. */
package thunderheadeng.util;

import java.util.Collection;

/** Changes posted on one channel. */
public interface IEventRecord<T> {
	boolean containsChange(Object change);

	Collection<Object> getChanges();
}
