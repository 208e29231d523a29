package evdator.feature.comps;

import java.util.Collection;

import evdator.actions.UIHook;

/**
 * Hooks offered on a tree double-click; the first enabled one runs.
 */
public interface IDefaultAction {
    Collection<UIHook> getDoubleClickActions();
}
