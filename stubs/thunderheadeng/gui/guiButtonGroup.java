/*
 * Stand-in for the missing GUI library: a button group filled at construction.
 */
package thunderheadeng.gui;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

public class guiButtonGroup extends ButtonGroup {
	public guiButtonGroup(AbstractButton[] buttons) { for (AbstractButton b : buttons) add(b); }
}
