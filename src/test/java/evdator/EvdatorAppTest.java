/*
 * Tests the application as a whole: the menus and model tree of a new window, how tree selection
 * and model selection follow each other, that a saved model comes back the same on open, and that
 * undo history does not outlast newModel. The save round trip compares the PRJ text written before
 * saving with the text written after opening.
 */
package evdator;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuBar;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evdator.actions.Delete;
import evdator.actions.Undo;
import evdator.data.Composite;
import evdator.data.EvdatorData;
import evdator.data.ICompElement;

class EvdatorAppTest {

	/**
	 * Names of the direct children of parent in the tree model; each child is cast to
	 * ICompElement.
	 */
	private static List<String> names(TreeModel m, Object parent) {
		List<String> l = new ArrayList<>();
		for (int i = 0; i < m.getChildCount(parent); i++) l.add(((ICompElement) m.getChild(parent, i)).getName());
		return l;
	}

	@Test
	void startShowsMenusTreeAndFollowsSelection() throws Exception {
		// The frame and tree are Swing components, so they are built and checked on the event
		// dispatch thread.
		EventQueue.invokeAndWait(() -> {
			EvdatorApp app = new EvdatorApp();
			app.showMainFrame();
			MainFrame mf = app.getMainFrame();
			try {
				JMenuBar bar = mf.getJMenuBar();
				List<String> menus = new ArrayList<>();
				for (int i = 0; i < bar.getMenuCount(); i++) menus.add(bar.getMenu(i).getText());
				assertEquals(List.of("File", "Edit", "Model", "Results", "Help"), menus);
				// Takes the first JTree in a depth-first walk of the content pane.
				JTree tree = TestModels.all(mf.getContentPane(), JTree.class).get(0);
				TreeModel m = tree.getModel();
				Object root = m.getRoot();
				assertEquals(List.of("Levels", "Flow Elements", "Flow Paths", "Wind Profiles", "Results"), names(m, root));
				// A new model has no levels.
				assertEquals(0, m.getChildCount(m.getChild(root, 0)));
				assertEquals(List.of("AREA/Area", "AREA/Item", "STAIRWELL", "SHAFT", "ORIFICE"), names(m, m.getChild(root, 1)));
				assertEquals(List.of("Node-Zone Flows", "Link-Path Flows"), names(m, m.getChild(root, 4)));

				EvdatorData md = app.getData();
				// Child 3 of the Flow Elements node is SHAFT, going by the list checked just
				// above.
				Object shaft = m.getChild(m.getChild(root, 1), 3);
				md.selection.set(shaft);
				assertSame(shaft, tree.getSelectionPath().getLastPathComponent());
				// Selecting tree row 0 puts the Levels node alone into the model selection, so
				// selection also flows from the tree to the model.
				tree.setSelectionRow(0);
				assertEquals(List.of(m.getChild(root, 0)), md.selection.getAll());
			} finally {
				// The frame is disposed even when an assertion fails.
				mf.dispose();
			}
		});
	}

	/**
	 * Writes the PRJ file for the app's current model into dir and returns its text, used as a
	 * snapshot of the model.
	 */
	private static String prj(EvdatorApp app, File dir) throws Exception {
		File f = new File(dir, "m.prj");
		app.buildPrjData().write(f);
		return Files.readString(f.toPath());
	}

	@Test
	void savedModelComesBackWithOpen(@TempDir File dir) throws Exception {
		EvdatorApp app = TestModels.house();
		String before = prj(app, dir);
		File f = new File(dir, "house.evd");
		app.showMainFrame();
		app.save(f);
		assertEquals("Evdator - house.evd", app.getMainFrame().getTitle());
		app.getMainFrame().dispose();
		app.newModel();
		// paths is fetched before open, so the size check below shows that open refills this same
		// composite.
		Composite<?> paths = (Composite<?>) app.getData().getComponentData("flowpaths.data");
		assertTrue(paths.isEmpty());
		app.open(f);
		assertEquals(4, paths.size());
		assertEquals(before, prj(app, dir));
	}

	@Test
	void undoRestoresDeleteButNotAcrossNewModel() {
		EvdatorApp app = TestModels.house();
		EvdatorData md = app.getData();
		Composite<?> paths = (Composite<?>) md.getComponentData("flowpaths.data");
		List<?> all = paths.getMembers();
		Delete.uiDelete(app, md, List.of(all.get(0)), false);
		assertEquals(3, paths.size());
		assertTrue(Undo.undo(md));
		assertEquals(all, paths.getMembers());
		Delete.uiDelete(app, md, List.of(all.get(1)), false);
		app.newModel();
		assertFalse(Undo.undo(md));
		assertTrue(paths.isEmpty());
	}
}
