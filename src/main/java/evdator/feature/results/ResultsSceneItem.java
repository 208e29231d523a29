package evdator.feature.results;

import java.util.Collection;
import java.util.stream.Collectors;

import thunderheadeng.scene3d.geom.DisplayGeom;

import evdator.data.EvdatorData;
import evdator.feature.comps.ISceneItem;

/**
 * Hands the scene the arrows of every visible VisLeaf in the results tree.
 */
class ResultsSceneItem implements ISceneItem {
	@Override
	public Collection<DisplayGeom> getDisplayGeoms(EvdatorData md) {
		return ((DataNode.ResultsRoot)md.getComponentData(ResultsDataComp.GUID)).flatten(DataNode.VisLeaf.class).stream()
			.filter(DataNode.VisLeaf::isVisible)
			.map(leaf->leaf.getDisplayGeom(null))
			.collect(Collectors.toList());
	}
}
