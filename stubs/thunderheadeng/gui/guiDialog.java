/*
 * Stand-in for the missing GUI library: a modal dialog around a panel.
 */
package thunderheadeng.gui;

import java.awt.Component;

import javax.swing.JOptionPane;

/** options: 1 OK, plus 8 for Cancel. */
public class guiDialog {
	private final Component d_owner;
	private final String d_title;
	private final int d_options;
	private guiPanel d_panel;

	public guiDialog(Component owner, String title, int options) {
		d_owner = owner;
		d_title = title;
		d_options = options;
	}

	public void setDialogComponent(guiPanel panel) { d_panel = panel; }

	/** 1 for OK, 0 for cancel; OK on a panel that does not validate shows the dialog again. */
	public int doModal() {
		while (JOptionPane.showConfirmDialog(d_owner, d_panel, d_title, (d_options & 8) != 0 ? JOptionPane.OK_CANCEL_OPTION : JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
			if (d_panel.validateData(true, true)) return 1;
		}
		return 0;
	}

	public static void showInvalidEntryMessage(Component parent, String message) {
		JOptionPane.showMessageDialog(parent, message, "Invalid Entry", JOptionPane.WARNING_MESSAGE);
	}
}
