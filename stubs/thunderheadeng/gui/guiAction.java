/*
 * Stand-in for the missing GUI library: an action with a name that hands its events to a listener.
 */
package thunderheadeng.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;

public class guiAction extends AbstractAction {
	private final ActionListener d_listener;

	public guiAction(String name, ActionListener listener) {
		super(name);
		d_listener = listener;
	}

	public guiAction(String name) { this(name, null); }

	@Override
	public void actionPerformed(ActionEvent e) { if (d_listener != null) d_listener.actionPerformed(e); }
}
