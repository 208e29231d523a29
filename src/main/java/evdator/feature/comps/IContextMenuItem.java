package evdator.feature.comps;

import thunderheadeng.util.GroupedSequence;

/**
 * Adds items to the tree's context menu; nodes "create" and "edit" are its groups.
 */
public interface IContextMenuItem {
    void addContextMenuItem(GroupedSequence root);
}
