/* Small stand-in replacement for a missing third-party GUI library: the event channel of model
 * changes. */
package thunderheadeng.gui;

/** Marker: the Events channel that carries model changes. */
public interface IDomainObject {
}
