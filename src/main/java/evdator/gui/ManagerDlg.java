package evdator.gui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Comparator;
import java.util.Vector;
import java.util.function.Consumer;

import javax.swing.*;

import thunderheadeng.gui.IEditor;

import evdator.Intl;
import evdator.data.Composite;
import evdator.data.EvdatorData;

/**
 * Modal dialog: the model's items of one class, their actions, and the selected one in an IEditor.
 * Pending edits are committed (preSave) before another item is shown and before closing.
 */
public class ManagerDlg<T, M> extends JDialog {
	private static final long serialVersionUID = 1L;

	protected Action[] d_actions = new Action[0];
	private final Class<T> d_clazz;
	private final ItemList d_list = new ItemList();
	private final JPanel d_editorHolder = new JPanel(new BorderLayout()), d_buttons = new JPanel(new GridLayout(0, 1, 0, 4));
	private EvdatorData d_data;
	private IEditor<T> d_editor;
	private T d_current;
	private boolean d_updating;

	public ManagerDlg(JFrame owner, String title, Class<T> clazz) {
		super(owner, title, true);
		d_clazz = clazz;
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) { close(); }
		});
		d_list.addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting() && !d_updating) load(d_list.getSelectedValue());
		});
		final JPanel left = new JPanel(new BorderLayout(0, 8)), content = new JPanel(new BorderLayout(8, 8));
		left.add(new JScrollPane(d_list));
		left.add(d_buttons, BorderLayout.SOUTH);
		content.add(left, BorderLayout.WEST);
		content.add(d_editorHolder);
		content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		setContentPane(content);
	}

	public void init(EvdatorData data, M manager, IEditor<T> editor, Action[] actions) {
		d_data = data;
		d_editor = editor;
		d_actions = actions;
		d_editorHolder.removeAll();
		d_editorHolder.add(editor.getEditorPanel());
		d_buttons.removeAll();
		for (Action a : actions) d_buttons.add(new JButton(a));
		final JButton close = new JButton(Intl.intl("Close"));
		close.addActionListener(e -> close());
		d_buttons.add(close);
		d_list.updateModelView(manager);
		d_editorHolder.revalidate();
	}

	/** Selects node, shows it in editor and runs onInit on it. */
	public void defaultInit(IEditor<T> editor, T node, Consumer<T> onInit) {
		quietSelect(node);
		editor.init(d_current = d_list.getSelectedValue());
		onInit.accept(d_current);
	}

	private void quietSelect(T item) {
		d_updating = true;
		d_list.select(item);
		d_updating = false;
	}

	private void load(T item) {
		if (item == d_current) return;
		// An edit that does not validate keeps its item shown.
		if (!preSave()) quietSelect(d_current);
		else d_editor.init(d_current = item);
		updateActions();
	}

	/** Commits the editor's pending edit to the item it shows; false when it does not validate. */
	public boolean preSave() {
		if (d_editor == null || d_current == null || !d_editor.isModified()) return true;
		if (!d_editor.getEditorPanel().validateData(true, false)) return false;
		d_editor.commit(d_current);
		d_list.repaint();
		return true;
	}

	public void updateActions() {
		for (Action a : d_actions) a.setEnabled(d_list.getSelectedValue() != null);
	}

	public ItemList getList() { return d_list; }
	public EvdatorData getMerlinData() { return d_data; }

	public void doModal() {
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}

	private void close() { if (preSave()) dispose(); }

	/** The model's items of the dialog's class, by name. */
	public class ItemList extends JList<T> {
		private static final long serialVersionUID = 1L;

		ItemList() {
			setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}

		/** Re-reads the items from the model data; the shown item stays selected while it exists. */
		public void updateModelView(M manager) {
			final Vector<T> items = new Vector<>();
			for (Object c : d_data.getComponents().values()) {
				if (c instanceof Composite) items.addAll(((Composite<?>) c).flatten(d_clazz));
			}
			items.sort(Comparator.comparing(Object::toString, String.CASE_INSENSITIVE_ORDER));
			d_updating = true;
			setListData(items);
			select(d_current);
			d_updating = false;
			if (d_current != null && getSelectedValue() == null) d_editor.init(d_current = null);
			updateActions();
		}

		public T getSelectedItem() { return getSelectedValue(); }
		public int getSelectedIx() { return getSelectedIndex(); }

		public void select(int index) {
			if (index < getModel().getSize()) setSelectedIndex(index);
			else clearSelection();
		}

		public void select(T item) { setSelectedValue(item, true); }
	}
}
