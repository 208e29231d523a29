/* Small stand-in replacement for a missing third-party 3D scene library: a model object whose geometry can be shown or hidden. */
package thunderheadeng.scene3d.geom;

/** Source of displayed geometry that can be hidden. */
public interface IDisplayableGeomSrc {
	boolean isVisible();

	void setVisible(boolean visible);
}
