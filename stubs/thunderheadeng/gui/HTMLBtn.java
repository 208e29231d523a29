/*
 * Stand-in for the missing GUI library: a button whose text is HTML.
 */
package thunderheadeng.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/** getText returns the text wrapped in html tags. */
public class HTMLBtn extends JButton {
	public HTMLBtn(String text) { super(text); }

	@Override
	public void setText(String text) {
		super.setText("<html>" + text + "</html>");
	}

	/** Listeners hear a click in the order they were added. */
	@Override
	protected void fireActionPerformed(ActionEvent e) {
		ActionListener[] ls = getActionListeners();
		ActionEvent evt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getActionCommand(), e.getWhen(), e.getModifiers());
		for (int i = ls.length - 1; i >= 0; i--) ls[i].actionPerformed(evt);
	}

	public void clearListeners() {
		for (ActionListener l : getActionListeners()) removeActionListener(l);
	}
}
