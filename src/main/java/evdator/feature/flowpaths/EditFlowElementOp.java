package evdator.feature.flowpaths;

import java.util.Collection;
import java.util.Collections;

import thunderheadeng.gui.IDomainObject;
import thunderheadeng.util.Events;
import thunderheadeng.util.GroupedSequence;
import thunderheadeng.util.IEventObserver;
import thunderheadeng.util.IEventRecord;

import evdator.Intl;
import evdator.EvdatorApp;
import evdator.actions.AMerlinOp;
import evdator.actions.UIHook;
import evdator.data.EvdatorData;
import evdator.feature.comps.IContextMenuItem;
import evdator.feature.comps.IDefaultAction;

/**
 * Action that opens the dialog for editing flow elements.
 * It is enabled only when a single flow element is selected.
 */
public class EditFlowElementOp extends AMerlinOp implements IContextMenuItem, IDefaultAction, IEventObserver {

  private final UIHook uiHook;


  public EditFlowElementOp() {

    // The same hook is used for both the double-click action and the context menu entry.
    uiHook = new UIHook(this, Intl.intl("&Edit Flow Element...,-,Edit flow element properties")) ;

  }

  /**
   * Opens the flow element dialog.
   *
   * @param app      the application base
   * @param data     the data of the current active document
   */
  @Override
  public void run(EvdatorApp app, EvdatorData data) {
    EditFlowElementsMgrOp.showDlg(app, data);
  }

  /**
   * Updates the enabled state when the selection or the model changes.
   */
  @Override
  public void update(Events events) {
    IEventRecord<IDomainObject> changelog = events.getEvents(IDomainObject.class);
    // Only selection, reset and load changes recompute the enabled state. All other events leave
    // it unchanged.
    if(changelog.containsChange(EvdatorData.SELECTION_CHANGED)
            ||changelog.containsChange(EvdatorData.MODEL_RESET)
            || changelog.containsChange(EvdatorData.MODEL_LOADED)) {
      // The enabled state is read from the application's current data, not from the event record.
      EvdatorData md = EvdatorApp.getAppData();
      assert md != null;
      updateEnabled(md);
    }
  }

  /**
   * Update the enable state.
   */
  private void updateEnabled(EvdatorData md) {
    // Enabled only when the selection check passes for FlowElement and FlowElementRoot.
    setEnabled(md.selection.isSingleExclusive(FlowElement.class, FlowElementRoot.class));
  }

  @Override
  public Collection<UIHook> getDoubleClickActions() {
    return Collections.singleton(uiHook);
  }

  @Override
  public void addContextMenuItem(GroupedSequence root) {
    // Placed in the "create" group of the context menu.
    root.getNode("create").add(uiHook);
  }
}
