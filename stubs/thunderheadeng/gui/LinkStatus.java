/*
 * Stand-in for the missing GUI library: enables components while a button is selected.
 */
package thunderheadeng.gui;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

public class LinkStatus {
	/** The linked components are enabled while master is enabled and selected. */
	public static void link(AbstractButton master, Component[] linked) {
		final Runnable apply = () -> {
			for (Component c : linked) c.setEnabled(master.isEnabled() && master.isSelected());
		};
		master.addItemListener(e -> apply.run());
		master.putClientProperty(LinkStatus.class, apply);
		apply.run();
	}

	/** Re-applies the links of the masters inside c. */
	static void refresh(Container c) {
		for (Component k : c.getComponents()) {
			final Object r = k instanceof JComponent ? ((JComponent) k).getClientProperty(LinkStatus.class) : null;
			if (r != null) ((Runnable) r).run();
			if (k instanceof Container) refresh((Container) k);
		}
	}
}
