/*
 * Stand-in for the missing GUI library: a plain label.
 */
package thunderheadeng.gui;

import javax.swing.JLabel;

public class guiLabel extends JLabel {
	public guiLabel(String text) { super(text); }
}
