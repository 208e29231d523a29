package evdator.geom;

import thunderheadeng.geometry.objs.node.IGeomNode;
import thunderheadeng.scene3d.geom.DisplayGeom;
import thunderheadeng.scene3d.geom.IDisplayProps;
import thunderheadeng.scene3d.geom.IDisplayableGeomSrc;

/**
 * A model object with geometry that the scene view shows.
 */
public interface IMerlinGeomSrc extends IDisplayableGeomSrc {
	DisplayGeom getDisplayGeom(IDisplayProps dprops);

	void setGeom(IGeomNode geom);

	IGeomNode getGeom();
}
