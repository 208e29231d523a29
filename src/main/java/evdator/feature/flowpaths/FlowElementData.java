/*
 * Registers the flow-element feature with the application. It stores a FlowElementRoot in the data
 * model under GUID, resets it, and copies it from one data set into another. It also places the
 * root in the tree and sets up entry-point helpers for the root and for each element: icons,
 * owning composite, conflict lookup and a delete guard.
 */
package evdator.feature.flowpaths;

import javax.swing.ImageIcon;

import thunderheadeng.util.GroupedSequence;

import evdator.EntryPointFactory;
import evdator.EntryPointHelper;
import evdator.Intl;
import evdator.data.EvdatorData;
import evdator.feature.comps.IDataModel;
import evdator.gui.guiUtil;

class FlowElementData implements IDataModel {
	
	public static String GUID = "flowelements.data";
	
	/**
	 * One SVG at two sizes: 16 px for tree rows, 32 px for dialog icons.
	 */
	public static final ImageIcon
		icon_contrast2_sm = guiUtil.loadIconSvg(FlowElement.class.getResource("icons/contrast-2.svg"), 16),
		icon_contrast2_md = guiUtil.loadIconSvg(FlowElement.class.getResource("icons/contrast-2.svg"), 32);
	
	@Override
	public void init(EvdatorData md) {
		md.setComponentData(GUID, new FlowElementRoot());
	}

	@Override
	public void reset(EvdatorData md) {
		((FlowElementRoot) md.getComponentData(GUID)).reset();
	}

	private static FlowElementRoot getDataRoot(EvdatorData md){
		return (FlowElementRoot) md.getComponentData(GUID);
	}

	@Override
	public void loadFrom(EvdatorData src, EvdatorData dest) {
		FlowElementRoot
			srcData = getDataRoot(src),
			destData = getDataRoot(dest);
		// The destination keeps its own root object and takes on the source's contents; the source
		// root is only read.
		destData.restoreFrom(srcData);
		dest.replaceInSel(srcData, destData);
	}

	@Override
	public void addTreeRoots(EvdatorData md, GroupedSequence roots) {
		roots.add(34, md.getComponentData(GUID));
	}

	@Override
	public void registerEntryPointData() {
		
		EntryPointHelper<FlowElementRoot> rootHelper = new EntryPointHelper<>(FlowElementRoot.class);
		rootHelper.getIcon = (md, obj, unused) -> icon_contrast2_sm;
		rootHelper.register();
		
		EntryPointHelper<FlowElement> nodeHelper
		= new EntryPointHelper<>(FlowElement.class);
	// Each element's icon is the same SVG tinted with its COLOR and is loaded again on each call;
	// a null object gets the plain small icon.
	nodeHelper.getIcon = (md, obj, unused) -> {
		if (obj == null) return icon_contrast2_sm;
		return guiUtil.loadIconSvg(FlowElement.class.getResource("icons/contrast-2.svg"),obj.get(FlowElement.COLOR), 16);
	};
	nodeHelper.getRootComposite = (m, n) -> getDataRoot(m);
	nodeHelper.getConflict = EntryPointFactory.getStandardConflictGetter(FlowElement.class);
	// A non-null Exception returned here blocks the delete; null lets it go ahead. The guard trips
	// when the deleted set would remove every FlowElement under the root.
	nodeHelper.checkDelete = (vd, flowElement, deletedObjs) -> {
		if (EntryPointFactory.deletingAllOfType(vd, deletedObjs, FlowElement.class, getDataRoot(vd))) {
			return new Exception(Intl.intl("You must have at least one flow element defined at all times."));
		}
		return null;
	};
	nodeHelper.register();
	
	}
}
