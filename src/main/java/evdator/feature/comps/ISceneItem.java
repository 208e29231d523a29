package evdator.feature.comps;

import java.util.Collection;

import thunderheadeng.scene3d.geom.DisplayGeom;

import evdator.data.EvdatorData;

/**
 * Hands the scene view the geometry to draw.
 */
public interface ISceneItem {
    Collection<DisplayGeom> getDisplayGeoms(EvdatorData md);
}
