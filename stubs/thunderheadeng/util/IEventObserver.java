/* Small stand-in replacement for a missing third-party utility library: a receiver of change batches. */
package thunderheadeng.util;

/** Gets each batch of changes. */
public interface IEventObserver {
	void update(Events events);
}
