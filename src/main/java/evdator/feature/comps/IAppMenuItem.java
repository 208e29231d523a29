package evdator.feature.comps;

import thunderheadeng.util.GroupedSequence;

/**
 * Adds items to the menu bar; nodes "file", "edit", "model", "results", "help" are the menus.
 */
public interface IAppMenuItem {
    void addMenuItems(GroupedSequence root);
}
