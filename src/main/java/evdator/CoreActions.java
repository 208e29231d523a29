/*
 * Supplies the core menu entries. Each action is written as an Op, adapted into a MerlinOpImpl
 * that turns checked exceptions into RuntimeExceptions, and bound to a UIHook with its label text.
 * File actions go through a file chooser and EvdatorApp. Copy keeps a snapshot of the selection in
 * a field, and Paste later offers that snapshot to the PasteHandler components.
 */
package evdator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;

import thunderheadeng.util.GroupedSequence;

import evdator.actions.MerlinOpImpl;
import evdator.actions.UIHook;
import evdator.actions.Undo;
import evdator.actions.copypaste.PasteHandler;
import evdator.data.EvdatorData;
import evdator.feature.comps.IAppMenuItem;

/**
 * The core's own menu items: File New/Open/Save/Save As, Edit Undo/Copy/Paste, Results Run Simulation.
 */
class CoreActions implements IAppMenuItem {
	/**
	 * Like the BiConsumer that MerlinOpImpl takes, but it may throw checked exceptions such as the
	 * IOException from open, save and runSimulation.
	 */
	private interface Op { void run(EvdatorApp app, EvdatorData md) throws Exception; }

	/** What Edit &gt; Copy took from the selection. */
	private List<Object> d_copied = new ArrayList<>();

	private static UIHook hook(String text, Op op) {
		return new UIHook(new MerlinOpImpl((app, md) -> {
			try {
				op.run(app, md);
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				// BiConsumer cannot throw checked exceptions, so they are wrapped;
				// RuntimeExceptions are rethrown unchanged so they keep their own message.
				throw new RuntimeException(e);
			}
		}), Intl.intl(text));
	}

	/** Asks for a model file; null when cancelled. */
	private static File choose(EvdatorApp app, boolean save) {
		JFileChooser fc = new JFileChooser(app.getModelFile());
		int res = save ? fc.showSaveDialog(app.getMainFrame()) : fc.showOpenDialog(app.getMainFrame());
		return res == JFileChooser.APPROVE_OPTION ? fc.getSelectedFile() : null;
	}

	private static void save(EvdatorApp app, File f) throws Exception {
		// A null file, as with Save As or a model never saved, asks the user for one; cancelling
		// the dialog saves nothing.
		if (f == null) f = choose(app, true);
		if (f != null) app.save(f);
	}

	@Override
	public void addMenuItems(GroupedSequence root) {
		GroupedSequence file = root.getNode("file"), edit = root.getNode("edit");
		file.add(hook("&New,ctrl N,Start a new model", (app, md) -> app.newModel()));
		file.add(hook("&Open...,ctrl O,Open a model file", (app, md) -> {
			File f = choose(app, false);
			if (f != null) app.open(f);
		}));
		file.add(hook("&Save,ctrl S,Save the model", (app, md) -> save(app, app.getModelFile())));
		file.add(hook("Save &As...,-,Save the model in a new file", (app, md) -> save(app, null)));
		edit.add(hook("&Undo,ctrl Z,Undo the last change", (app, md) -> Undo.undo(md)));
		// Copies the list, so later selection changes don't alter what Paste uses.
		edit.add(hook("&Copy,ctrl C,Copy the selected objects", (app, md) -> d_copied = new ArrayList<>(md.selection.getAll())));
		edit.add(hook("&Paste,ctrl V,Paste the copied objects", (app, md) -> {
			// Handlers are tried in feature order; the first to return true takes the paste, and
			// the rest are skipped.
			for (PasteHandler h : app.getComps(PasteHandler.class))
				if (h.paste(md, d_copied)) break;
		}));
		// Inserted at index 0, ahead of the items already in the Results group.
		root.getNode("results").add(0, hook("&Run Simulation,F5,Run the solver on the model", (app, md) -> app.runSimulation()));
	}
}
