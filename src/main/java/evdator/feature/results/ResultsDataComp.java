package evdator.feature.results;

import thunderheadeng.util.GroupedSequence;

import evdator.EntryPointHelper;
import evdator.data.EvdatorData;
import evdator.feature.comps.IDataModel;

/**
 * Keeps the results tree, a DataNode.ResultsRoot, in the model data under GUID.
 */
public class ResultsDataComp implements IDataModel {
	public static final String GUID="results.data";
	
	private static DataNode.ResultsRoot getRoot(EvdatorData md) {
		return (DataNode.ResultsRoot)md.getComponentData(GUID);
	}
	
	@Override
	public void init(EvdatorData vd) {
		vd.setComponentData(GUID,new DataNode.ResultsRoot());
	}
	
	@Override
	public void reset(EvdatorData vd) {
		getRoot(vd).clear();
	}
	
	@Override
	public void loadFrom(EvdatorData src, EvdatorData dest) {
		// The destination root and its two merged tables keep their identity: they take over the
		// source's simulations and rows.
		DataNode.ResultsRoot srcData=getRoot(src),destData=getRoot(dest);
		destData.clear();
		srcData.getMembers().stream().filter(n->n instanceof DataNode.SimulationRoot).forEach(destData::add);
		destData.nodeZoneFlows.appendData(srcData.nodeZoneFlows.getData());
		destData.linkPathData.appendData(srcData.linkPathData.getData());
		dest.replaceInSel(srcData,destData);
	}
	
	@Override
	public void addTreeRoots(EvdatorData vd, GroupedSequence roots) {
		roots.add(50,vd.getComponentData(GUID));
	}
	
	/**
	 * Simulations, their vector data and the arrows can be shown and hidden (a composite through
	 * all its members).
	 */
	@Override
	public void registerEntryPointData() {
		register(DataNode.SimulationRoot.class);
		register(DataNode.VisRoot.class);
		register(DataNode.VisLeaf.class);
	}
	
	private static <T extends DataNode> void register(Class<T> clazz) {
		EntryPointHelper<T> helper=new EntryPointHelper<>(clazz);
		helper.setVisible=(md,obj,val)->obj.setProperty(EvdatorData.VISIBILITY,val);
		helper.isVisible=(md,obj)->(Boolean)obj.getProperty(EvdatorData.VISIBILITY);
		helper.register();
	}
}
