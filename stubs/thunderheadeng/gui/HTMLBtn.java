/*
 * Stand-in for the missing GUI library: a button whose text is HTML.
 */
package thunderheadeng.gui;

import java.awt.event.ActionListener;

import javax.swing.JButton;

/** getText returns the text wrapped in html tags. */
public class HTMLBtn extends JButton {
	public HTMLBtn(String text) { super(text); }

	@Override
	public void setText(String text) {
		super.setText("<html>" + text + "</html>");
	}

	public void clearListeners() {
		for (ActionListener l : getActionListeners()) removeActionListener(l);
	}
}
