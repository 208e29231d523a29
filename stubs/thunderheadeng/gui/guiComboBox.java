/*
 * Stand-in for the missing GUI library: a combo box whose items can be replaced as a whole.
 */
package thunderheadeng.gui;

import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class guiComboBox<T> extends JComboBox<T> {
	private boolean d_modified;

	public guiComboBox() {}

	public guiComboBox(T[] items) { super(items); }
	public guiComboBox(Collection<? extends T> items) { super(new Vector<>(items)); }

	@Override
	protected void fireItemStateChanged(ItemEvent e) {
		final boolean sel = e.getStateChange() == ItemEvent.SELECTED;
		d_modified |= sel;
		super.fireItemStateChanged(e);
		if (sel) guiPanel.edited(this);
	}

	public List<T> getAllItems() {
		final List<T> items = new ArrayList<>();
		for (int i = 0; i < getItemCount(); i++) items.add(getItemAt(i));
		return items;
	}

	/** Replaces the items without item events; the selected item stays if among them. */
	public void setItems(Collection<T> items) {
		final DefaultComboBoxModel<T> model = new DefaultComboBoxModel<>(new Vector<>(items));
		model.setSelectedItem(items.contains(getSelectedItem()) ? getSelectedItem() : null);
		setModel(model);
	}

	public boolean isModified() { return d_modified; }
	public void setModified(boolean modified) { d_modified = modified; }
}
