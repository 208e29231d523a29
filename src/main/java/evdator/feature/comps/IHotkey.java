package evdator.feature.comps;

import javax.swing.KeyStroke;

import evdator.actions.AMerlinOp;

/**
 * A key bound in the main window that runs an operation.
 */
public interface IHotkey {
    KeyStroke getKeyStroke();

    AMerlinOp getOp();
}
