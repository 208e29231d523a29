/* Small stand-in replacement for a missing third-party 3D scene library: display settings handed to geometry sources. */
package thunderheadeng.scene3d.geom;

/** Display settings (none are needed by the plan-view renderer). */
public interface IDisplayProps {
}
