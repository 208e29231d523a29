package evdator.feature.flowpaths;

import java.util.Set;

import evdator.EvdatorApp;
import evdator.data.EvdatorData;

/**
 * Opens the flow element manager dialog.
 */
public class EditFlowElementsMgrOp {

	/** Opens the dialog on the selected flow element, else on the first one. */
	public static void showDlg(EvdatorApp app, EvdatorData data) {
		FlowElementRoot root = (FlowElementRoot) data.getComponentData(FlowElementData.GUID);
		Set<FlowElement> selected = data.selection.getSelected(FlowElement.class);
		FlowElementMgrDlg dlg = new FlowElementMgrDlg(app.getMainFrame(), app.getUnitSystem());
		dlg.init(data, new FlowElementManager(root), selected.isEmpty() ? null : selected.iterator().next());
		dlg.doModal();
	}
}
