package evdator.feature.flowpaths;

import evdator.data.EvdatorData;
import evdator.data.schematics.geom.ISchematicRoom;
import evdator.feature.Feature;
import evdator.feature.comps.DefaultCompositeDataModel;

/**
 * Registers the flow element and flow path data models, the flow element editing op, the flow
 * path ribbon, both PRJ writers and the flow element input stream handler.
 */
public class FlowPathFeature {

	public static final String GUID = "flowpaths.data";

	public static final Feature create() {
		DefaultCompositeDataModel<FlowPathRoot, FlowPath> paths = new DefaultCompositeDataModel<>(FlowPathRoot::new, GUID, 35);
		paths.addDefaultRootEP(FlowPathRoot.class, FlowElementData.icon_contrast2_sm);
		paths.addDefaultNodeEP(FlowPath.class, FlowElementData.icon_contrast2_sm);
		return new Feature(new FlowElementData(), paths, new EditFlowElementOp(), new FlowPathRibbon(), new FlowPathPrjWriter(),
			new FlowElementPrjWriter(), new FlowElementOISHandler());
	}

	/**
	 * Adds a path from one zone to another (or AMBIENT_ZONE) with the default flow element; a
	 * null name takes the root's next name.
	 */
	public static FlowPath addPath(EvdatorData md, String name, ISchematicRoom from, ISchematicRoom to) {
		FlowPathRoot root = (FlowPathRoot) md.getComponentData(GUID);
		FlowPath path = new FlowPath(name != null ? name : root.nextName(), from, to);
		path.set(FlowPath.FLOW_ELEMENT, ((FlowElementRoot) md.getComponentData(FlowElementData.GUID)).getDefault());
		root.add(path);
		return path;
	}
}
