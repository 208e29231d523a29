/*
 * Stand-in for the missing GUI library: a check box that can also show a mixed state.
 */
package thunderheadeng.gui;

import java.awt.event.ItemEvent;

import javax.swing.JCheckBox;

/** Check box with a third, mixed state (drawn pressed) that the user's next click ends. */
public class guiMultiStateCheckBox extends JCheckBox {
	private boolean d_mixed;

	public guiMultiStateCheckBox(String label) { super(label); }

	/** null shows the mixed state. */
	public void setState(Boolean state) {
		setSelected(state != null && state);
		setMixed(state == null);
	}

	public Boolean getState() { return d_mixed ? null : isSelected(); }

	@Override
	protected void fireItemStateChanged(ItemEvent e) {
		setMixed(false);
		super.fireItemStateChanged(e);
	}

	private void setMixed(boolean mixed) {
		if (d_mixed == mixed) return;
		d_mixed = mixed;
		getModel().setArmed(mixed);
		getModel().setPressed(mixed);
	}
}
