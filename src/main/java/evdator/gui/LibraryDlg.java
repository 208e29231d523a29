/*
 * Shows a library column and a model column of items of one kind, both listed through one composed
 * function that maps a data object to its root and the root to its items. Library items come from
 * reading every matching file in the library folder into a fresh data object. Adding to the model
 * pastes the chosen items, runs the update callback and re-reads the model column. Adding to the
 * library writes a new file and reloads the library column.
 */
package evdator.gui;

import java.awt.*;
import java.io.File;
import java.io.IOException;
import java.util.*;
import java.util.List;
import java.util.function.Function;

import javax.swing.*;

import evdator.Intl;
import evdator.EvdatorApp;
import evdator.actions.copypaste.DefaultPasteHandler;
import evdator.data.*;
import evdator.data.Composite;
import evdator.io.EvdatorIO;

/**
 * Modal dialog: the items of every library file (a model file libPath/*.fileTag) beside the model's
 * items. Add To Model copies chosen library items into the model, Add To Library saves chosen model items.
 */
public class LibraryDlg<T, R> extends JPanel {
	public record LibraryInfo(String displayName, String libPath, String fileTag) {}

	private final JFrame d_owner;
	private final EvdatorData d_data;
	private final Runnable d_onUpdate;
	private final Function<EvdatorData, R> d_getRoot;
	private final Function<EvdatorData, Collection<T>> d_items;
	private final LibraryInfo d_info;
	private final JList<T> d_libList = new JList<>();
	private final JList<T> d_modelList = new JList<>();

	public LibraryDlg(JFrame owner, EvdatorData data, Runnable onUpdate, Function<EvdatorData, R> getRoot, Function<R, Collection<T>> getItems, LibraryInfo info) {
		super(new GridLayout(1, 2, 8, 0));
		d_owner = owner;
		d_data = data;
		d_onUpdate = onUpdate;
		d_getRoot = getRoot;
		// The two lookups are composed, so one function lists the items of the open model or of a
		// library file that has just been read.
		d_items = d -> getItems.apply(getRoot.apply(d));
		d_info = info;
		add(column(Intl.intl("Library:"), d_libList, Intl.intl("Add To Model"), this::addToModel));
		add(column(Intl.intl("Model:"), d_modelList, Intl.intl("Add To Library") + "...", this::addToLibrary));
		loadLibrary();
		loadModel();
	}

	private static JPanel column(String title, JList<?> list, String button, Runnable action) {
		final JPanel p = new JPanel(new BorderLayout(0, 4));
		final JButton b = new JButton(button);
		b.addActionListener(e -> action.run());
		p.add(new JLabel(title), BorderLayout.NORTH);
		p.add(new JScrollPane(list));
		p.add(b, BorderLayout.SOUTH);
		return p;
	}

	private void loadLibrary() {
		final Vector<T> items = new Vector<>();
		// Only names that end in a dot plus fileTag are taken; listFiles returns null when the
		// folder is missing or unreadable, which leaves the library list empty.
		final File[] files = new File(d_info.libPath()).listFiles((dir, name) -> name.endsWith("." + d_info.fileTag()));
		if (files != null) {
			// Files are read in path order, so the library list keeps the same order between
			// loads.
			Arrays.sort(files);
			for (File f : files) {
				final EvdatorData lib = EvdatorApp.getApp().newData();
				try {
					EvdatorApp.getApp().read(f, lib);
					items.addAll(d_items.apply(lib));
				} catch (IOException | ClassNotFoundException e) {
					// A file that fails to read is reported and skipped, and the remaining files
					// still load.
					error(e);
				}
			}
		}
		d_libList.setListData(items);
	}

	private void loadModel() {
		d_modelList.setListData(new Vector<>(d_items.apply(d_data)));
	}

	private void addToModel() {
		final List<T> chosen = d_libList.getSelectedValuesList();
		if (chosen.isEmpty()) return;
		// Items are pasted through a handler for the class of the model's root; the callback lets
		// the owner refresh before the model column is re-read.
		new DefaultPasteHandler(d_getRoot.apply(d_data).getClass()).paste(d_data, chosen);
		d_onUpdate.run();
		loadModel();
	}

	/** Saves the chosen model items, in a fresh data's root, as libPath/&lt;name&gt;.fileTag. */
	private void addToLibrary() {
		final List<T> chosen = d_modelList.getSelectedValuesList();
		if (chosen.isEmpty()) return;
		final String name = JOptionPane.showInputDialog(this, Intl.intl("Library file name:"), title(), JOptionPane.QUESTION_MESSAGE);
		if (name == null || name.isBlank()) return;
		final EvdatorData lib = EvdatorApp.getApp().newData();
		final Composite<?> root = (Composite<?>) d_getRoot.apply(lib);
		// The fresh data's root is cleared, so the file holds only the chosen items.
		root.clear();
		for (T t : chosen) root.add((ICompElement) t);
		final File dir = new File(d_info.libPath());
		dir.mkdirs();
		try {
			// A file with the same name is overwritten; the library column is reloaded only after
			// the save succeeds.
			EvdatorIO.save(lib, new File(dir, name.trim() + "." + d_info.fileTag()));
			loadLibrary();
		} catch (IOException e) {
			error(e);
		}
	}

	private void error(Exception e) {
		JOptionPane.showMessageDialog(this, e.toString(), title(), JOptionPane.ERROR_MESSAGE);
	}

	private String title() { return d_info.displayName() + " " + Intl.intl("Library"); }

	public void doModal() {
		// Blocks until Close is pressed or the window is closed; the result is ignored, since the
		// buttons have already applied every change.
		JOptionPane.showOptionDialog(d_owner, this, title(), JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, new String[] {Intl.intl("Close")}, null);
	}
}
