/*
 * Offers a "Show Results" command, both as the double-click action and in the context menu's edit
 * group. The command shows the simulation that owns the selected node and hides every other
 * simulation under the same results root. Selection, reset and load events recompute whether it is
 * enabled, using isSingleExclusive over simulation, vector-root and vector-leaf nodes.
 */
package evdator.feature.results;

import static evdator.Intl.intl;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import thunderheadeng.gui.IDomainObject;
import thunderheadeng.util.Events;
import thunderheadeng.util.GroupedSequence;
import thunderheadeng.util.IEventObserver;
import thunderheadeng.util.IEventRecord;

import evdator.EvdatorApp;
import evdator.actions.AMerlinOp;
import evdator.actions.UIHook;
import evdator.actions.Visibility;
import evdator.data.EvdatorData;
import evdator.feature.comps.IContextMenuItem;
import evdator.feature.comps.IDefaultAction;

class ShowResultsAction implements IContextMenuItem, IDefaultAction, IEventObserver {

    private class ShowResults extends AMerlinOp {
        @Override
        public void run(EvdatorApp app, EvdatorData md) {
            // This relies on exactly one selected node, which updateEnabled checks before it
            // enables the hook.
            Collection<DataNode> targets = md.selection.getSelected(DataNode.class);
            assert(targets.size() == 1);

            DataNode target = targets.iterator().next();
            // Walks up from a vector leaf or vector root to the enclosing SimulationRoot; for a
            // selected SimulationRoot the loop runs zero times.
            while(!DataNode.SimulationRoot.class.isInstance(target)) {
                target = (DataNode) md.hierarchy.getParent(target);
            }
            Collection<DataNode> toShow = Collections.singleton(target);
            // The parent of a SimulationRoot is cast to ResultsRoot.
            DataNode.ResultsRoot root = (DataNode.ResultsRoot) md.hierarchy.getParent(target);
            // Every SimulationRoot under that root except the target goes into the hide set.
            Collection<DataNode.SimulationRoot> toHide = root.flatten(
                    DataNode.SimulationRoot.class, obj -> !toShow.contains(obj));
            Visibility.setVisibility(md, toShow, toHide, true);
        }
    }

    final UIHook showResults;

    public ShowResultsAction() {
        showResults = new UIHook(new ShowResults(), intl("Show Results"));
    }

    @Override
    public Collection<UIHook> getDoubleClickActions() {
        return Arrays.asList(showResults);
    }

    @Override
    public void update(Events events) {
        IEventRecord<IDomainObject> changelog = events.getEvents(IDomainObject.class);
        // Only these three kinds of change recompute the enabled state; other events leave it as
        // it was.
        if(changelog.containsChange(EvdatorData.SELECTION_CHANGED) || changelog.containsChange(EvdatorData.MODEL_RESET) ||
                changelog.containsChange(EvdatorData.MODEL_LOADED)) {
            EvdatorData md = EvdatorApp.getAppData();
            assert(md != null);
            updateEnabled(md);
        }
    }

    private void updateEnabled(EvdatorData md) {
        boolean enabledFlag = md.selection.isSingleExclusive(DataNode.SimulationRoot.class, DataNode.VisRoot.class, DataNode.VisLeaf.class);
        showResults.setEnabled(enabledFlag);
    }

    @Override
    public void addContextMenuItem(GroupedSequence root) {
        root.getNode("edit").add(showResults);
    }
}
