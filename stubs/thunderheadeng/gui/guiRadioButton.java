/*
 * Stand-in for the missing GUI library: a radio button that knows whether its state changed.
 */
package thunderheadeng.gui;

import java.awt.event.ItemEvent;

import javax.swing.JRadioButton;

public class guiRadioButton extends JRadioButton {
	private boolean d_modified;

	public guiRadioButton(String text) { super(text); }

	@Override
	protected void fireItemStateChanged(ItemEvent e) {
		d_modified = true;
		super.fireItemStateChanged(e);
	}

	public boolean isModified() { return d_modified; }
	public void setModified(boolean modified) { d_modified = modified; }
}
