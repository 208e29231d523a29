/*
 * Stand-in for the missing GUI library: a panel that validates its data, knows whether the
 * fields inside it were edited, and tells its observers of each edit.
 */
package thunderheadeng.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class guiPanel extends JPanel {
	private boolean d_modified;
	private final List<Observer> d_observers = new ArrayList<>();

	public guiPanel() {}

	public guiPanel(LayoutManager layout) { super(layout); }

	public boolean validateData(boolean showWarn, boolean allowModify) {
		for (Component c : getComponents()) {
			if (c instanceof guiPanel && !((guiPanel) c).validateData(showWarn, allowModify)) return false;
		}
		return true;
	}

	/** false also clears the flag of every field inside. */
	public void setModified(boolean modified) {
		d_modified = modified;
		if (!modified) clear(this);
	}

	public boolean isModified() { return d_modified || anyModified(this); }
	public void addObserver(Observer o) { d_observers.add(o); }
	public void removeObserver(Observer o) { d_observers.remove(o); }

	/** Enables or disables everything inside too. */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		enable(this, enabled);
		LinkStatus.refresh(this);
	}

	private static void enable(Container c, boolean enabled) {
		for (Component k : c.getComponents()) {
			k.setEnabled(enabled);
			if (!(k instanceof guiPanel) && k instanceof Container) enable((Container) k, enabled);
		}
	}

	private static boolean anyModified(Container c) {
		for (Component k : c.getComponents()) {
			if (k instanceof guiPanel ? ((guiPanel) k).isModified()
				: k instanceof guiValueField ? ((guiValueField<?>) k).isModified()
				: k instanceof guiComboBox ? ((guiComboBox<?>) k).isModified()
				: k instanceof Container && anyModified((Container) k)) return true;
		}
		return false;
	}

	private static void clear(Container c) {
		for (Component k : c.getComponents()) {
			if (k instanceof guiPanel) ((guiPanel) k).setModified(false);
			else if (k instanceof guiValueField) ((guiValueField<?>) k).setModified(false);
			else if (k instanceof guiComboBox) ((guiComboBox<?>) k).setModified(false);
			else if (k instanceof Container) clear((Container) k);
		}
	}

	/** Called for a field the user edited: notifies the observers of every enclosing guiPanel. */
	static void edited(Component src) {
		for (Component p = src; (p = SwingUtilities.getAncestorOfClass(guiPanel.class, p)) != null;) {
			for (Observer o : new ArrayList<>(((guiPanel) p).d_observers)) o.update(null, src);
		}
	}
}
