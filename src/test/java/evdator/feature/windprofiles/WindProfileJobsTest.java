/*
 * Tests the wind profile feature through the app's data model and its Swing components. Small
 * helpers fetch the WindProfileRoot, add named profiles, find a component by class and button
 * text, and list profile names in tree order. The tests cover when the edit hook is enabled,
 * case-blind name suggestion, clash renaming on library import and paste, and the editor's
 * validation, greyed combo entry and single undo step. They also cover how the PRJ writer numbers
 * profiles.
 */
package evdator.feature.windprofiles;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Container;
import java.io.File;
import java.util.List;

import javax.swing.*;

import org.jscience.physics.units.Unit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evdator.EvdatorApp;
import evdator.TestModels;
import evdator.actions.Undo;
import evdator.actions.copypaste.DefaultPasteHandler;
import evdator.data.Composite;
import evdator.data.EvdatorData;
import evdator.feature.flowpaths.FlowPath;
import evdator.gui.LibraryDlg;
import evdator.io.EvdatorIO;
import evdator.io.contamx.PrjData;

class WindProfileJobsTest {
	static WindProfileRoot root(EvdatorData md) { return (WindProfileRoot) md.getComponentData(WindProfileFeature.GUID); }

	static WindProfile add(EvdatorData md, String name) {
		WindProfile p = new WindProfile(name);
		root(md).add(p);
		return p;
	}

	/**
	 * Returns the first component of class cl whose button text equals text. A null text matches
	 * any component and skips the cast, while a non-null text casts every candidate to
	 * AbstractButton.
	 */
	static <T> T find(Container c, Class<T> cl, String text) {
		return TestModels.all(c, cl).stream().filter(k -> text == null || text.equals(((AbstractButton) k).getText())).findFirst().orElse(null);
	}

	static List<String> names(EvdatorData md) { return root(md).flatten(WindProfile.class).stream().map(WindProfile::getName).toList(); }

	@Test
	void editHookOnlyForOneRootOrProfile() {
		EvdatorData md = new EvdatorApp().getData();
		WindProfile p = add(md, "Gust");
		md.selection.set(p);
		assertTrue(EditWindProfileOp.UI_HOOK.isEnabled());
		// The hook is enabled only for a single selection, either one profile or the root;
		// selecting both disables it.
		md.selection.set(p, root(md));
		assertFalse(EditWindProfileOp.UI_HOOK.isEnabled());
		md.selection.set(root(md));
		assertTrue(EditWindProfileOp.UI_HOOK.isEnabled());
	}

	@Test
	void suggestedNameSkipsTakenInAnyCase() {
		EvdatorData md = new EvdatorApp().getData();
		add(md, "windprofile 1");
		add(md, "WINDPROFILE 2");
		// Taken names are compared ignoring case, so numbers 1 and 2 are both used and the
		// suggestion is 3.
		assertEquals("windprofile 3", root(md).getSuggestedName());
	}

	@Test
	void libraryFileAddsToModelUnderFreeName(@TempDir File dir) throws Exception {
		EvdatorApp app = new EvdatorApp();
		// The library is a separate data model saved into dir, where the dialog lists files with
		// the windprofile extension. Adding its Gust to a model that already holds gust renames
		// the copy to Gust (1).
		EvdatorData md = app.getData(), lib = app.newData();
		add(md, "gust");
		add(lib, "Gust");
		EvdatorIO.save(lib, new File(dir, "a.windprofile"));
		LibraryDlg<WindProfile, WindProfileRoot> dlg = new LibraryDlg<>(null, md, () -> {}, WindProfileJobsTest::root,
				r -> r.flatten(WindProfile.class), new LibraryDlg.LibraryInfo("Wind Profile", dir.getPath(), "windprofile"));
		find(dlg, JList.class, null).setSelectedIndex(0);
		find(dlg, JButton.class, "Add To Model").doClick();
		assertEquals(List.of("gust", "Gust (1)"), names(md));
	}

	@Test
	void editorRefusesRangeGreysTrigAndCommitsOneUndoStep() {
		EvdatorData md = new EvdatorApp().getData();
		WindProfile p = add(md, "Gust");
		WindProfileEditor ed = new WindProfileEditor();
		ed.init(p);
		JTable t = find(ed.getEditorPanel(), JTable.class, null);
		// An x value of 400 in row 0 fails validation; loading the default profile replaces the
		// rows, and validation passes again.
		t.setValueAt("400", 0, 0);
		assertFalse(ed.getEditorPanel().validateData(false, false));
		find(ed.getEditorPanel(), JButton.class, "Load default profile...").doClick();
		assertTrue(ed.getEditorPanel().validateData(false, false));
		t.setValueAt("100", 1, 0);
		JComboBox<?> c = find(ed.getEditorPanel(), JComboBox.class, null);
		ListCellRenderer r = c.getRenderer();
		assertEquals(Color.lightGray, r.getListCellRendererComponent(new JList<>(), WindProfile.Types.CURVE3, 2, false, false).getForeground());
		// edit leaves the cell editor open, so the editor already counts as modified and
		// validation already sees 1.5 and refuses it.
		edit(t, 1, 1, "1.5"); // still being edited
		assertTrue(ed.isModified());
		assertFalse(ed.getEditorPanel().validateData(false, false));
		edit(t, 1, 1, "0.5");
		t.getCellEditor().stopCellEditing(); // Enter
		assertFalse(t.isEditing());
		c.setSelectedItem(WindProfile.Types.CURVE2);
		ed.commit(p);
		assertEquals(WindProfile.Types.CURVE2, p.get(WindProfile.GRAPH_TYPE));
		assertEquals(0.5, p.get(WindProfile.FUNC).toPiecewise(Unit.ONE).entries[1].y.getValue(Unit.ONE));
		// One undo reverts the whole commit: the type returns to CURVE1 and row 1's x goes back to
		// the default 90, dropping the 100 typed earlier.
		Undo.undo(md);
		assertEquals(WindProfile.Types.CURVE1, p.get(WindProfile.GRAPH_TYPE));
		assertEquals(90, p.get(WindProfile.FUNC).toPiecewise(Unit.ONE).entries[1].x.getValue(Unit.ONE));
		// Re-initialising the editor with another profile must disable the table without adding a
		// second combo listener; a growing listener count would mean each init stacks another one.
		int listeners = c.getActionListeners().length;
		ed.init(new WindProfile("Std", "", WindProfile.WIND_PROFILE_FUNCTION));
		assertFalse(t.isEnabled());
		assertEquals(listeners, c.getActionListeners().length);
	}

	/**
	 * Starts editing and sets the text without stopping the editor, which leaves the table in its
	 * editing state the way typing would.
	 */
	static void edit(JTable t, int row, int col, String text) {
		t.editCellAt(row, col);
		((JTextField) t.getEditorComponent()).setText(text);
	}

	@Test
	void pasteGivesClashingCopyAFreeName() {
		EvdatorData md = new EvdatorApp().getData();
		WindProfile p = add(md, "Gust");
		add(md, "GUST (1)");
		assertTrue(new DefaultPasteHandler(WindProfileRoot.class).paste(md, List.of(p)));
		// GUST (1) counts as taken when case is ignored, so the pasted copy of Gust becomes Gust
		// (2).
		assertEquals(List.of("Gust", "GUST (1)", "Gust (2)"), names(md));
	}

	@Test
	void prjWriterNumbersProfilesForPaths() {
		EvdatorApp app = TestModels.house();
		EvdatorData md = app.getData();
		add(md, "A");
		WindProfile b = add(md, "B");
		b.set(WindProfile.GRAPH_TYPE, WindProfile.Types.CURVE3);
		FlowPath fp = ((Composite<?>) md.getComponentData("flowpaths.data")).flatten(FlowPath.class).iterator().next();
		fp.set(FlowPath.CONSTANT_WIND_PRESSURE, false);
		fp.set(FlowPath.WIND_PROFILE, b);
		// B gets number 2, its CURVE3 type is written as 3, and its angles run from 0 to 360 in
		// 90-degree steps. The path set to use B refers to it by that same number, 2.
		PrjData prj = app.buildPrjData();
		PrjData.WindProfile w = prj.findWindProfile(b);
		assertEquals(List.of(2, 3, "B"), List.of(w.nr, w.type, w.name));
		assertArrayEquals(new double[] { 0, 90, 180, 270, 360 }, w.angles);
		assertEquals(2, prj.airFlowPathList.stream().filter(r -> r.src == fp).findFirst().get().pw);
	}
}
