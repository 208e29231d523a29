/*
 * Pairs a key stroke with one edit operation, which is created with the hotkey and returned by
 * every getOp call, so each press reuses the same operation object.
 */
package evdator.feature.windprofiles;

import javax.swing.KeyStroke;

import evdator.actions.AMerlinOp;
import evdator.feature.comps.IHotkey;

/**
 * Ctrl+Shift+W opens the wind profile manager.
 */
class WindProfileHotkey implements IHotkey {
    private final AMerlinOp d_op = new EditWindProfileOp();

    @Override
    public KeyStroke getKeyStroke() {
        return KeyStroke.getKeyStroke("control shift W");
    }

    @Override
    public AMerlinOp getOp() {
        return d_op;
    }
}
