/*
 * Tests the flow element feature on the house model: when the edit operation is enabled and what
 * the manager dialog shows, deleting elements with undo and the rule that at least one must
 * remain, editor commits with unit conversion, where the tree root is placed and which icons it
 * uses, the coefficients written to the PRJ data, and reading the default types from a version 201
 * file. The elements are, in order, AREA/Area, AREA/Item, STAIRWELL, SHAFT and ORIFICE.
 */
package evdator.feature.flowpaths;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.util.*;


import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import thunderheadeng.gui.guiValueField;
import thunderheadeng.io.LegacyDictionary;
import thunderheadeng.util.GroupedSequence;

import evdator.EntryPointHelper;
import evdator.EvdatorApp;
import evdator.TestModels;
import evdator.actions.Delete;
import evdator.actions.Undo;
import evdator.data.EvdatorData;
import evdator.feature.flowpaths.FlowElementRoot.Default;
import evdator.io.EvdatorIO;

class FlowElementJobsTest {
	/**
	 * JUnit creates a new instance for each test by default, so each test gets its own house
	 * model.
	 */
	final EvdatorApp app = TestModels.house();
	final EvdatorData md = app.getData();
	final FlowElementRoot root = (FlowElementRoot) md.getComponentData(FlowElementData.GUID);
	final List<FlowElement> els = root.getMembers();

	@Test
	void opEnabledForOneElementOrRootAndDialogOpensOnIt() {
		EditFlowElementOp op = app.getComps(EditFlowElementOp.class).get(0);
		// With two elements selected the operation is disabled. With the root alone selected it is
		// enabled.
		md.selection.set(els.get(0), els.get(1));
		assertFalse(op.isEnabled());
		md.selection.set(root);
		assertTrue(op.isEnabled());
		FlowElementMgrDlg dlg = new FlowElementMgrDlg(null, app.getUnitSystem());
		dlg.init(md, new FlowElementManager(root), els.get(3));
		assertSame(els.get(3), dlg.getList().getSelectedItem());
		// With no element given, the dialog selects the first one, AREA/Area.
		dlg.init(md, new FlowElementManager(root), null);
		assertEquals("AREA/Area", dlg.getList().getSelectedItem().getName());
		dlg.getList().clearSelection();
		// With nothing selected in the list, New and Add From Library are the only enabled buttons
		// whose labels end in "...".
		assertEquals(List.of("New...", "Add From Library..."), TestModels.all(dlg, javax.swing.JButton.class).stream()
			.filter(b -> b.isEnabled() && b.getText().endsWith("...")).map(b -> b.getText()).toList());
		dlg.dispose();
	}

	@Test
	void deleteIsUndoableAndRefusedForTheLast() {
		FlowElement shaft = els.get(3);
		assertTrue(Delete.uiDelete(app, md, Set.of(shaft), false));
		assertFalse(root.contains(shaft));
		Undo.undo(md);
		assertTrue(root.contains(shaft));
		EntryPointHelper<Object> h = EntryPointHelper.get(shaft);
		// Deleting only the shaft is allowed, because check returns null. Deleting every element
		// is refused with the message below.
		assertNull(h.checkDelete.check(md, shaft, Set.of(shaft)));
		assertEquals("You must have at least one flow element defined at all times.",
			h.checkDelete.check(md, shaft, new ArrayList<>(els)).getMessage());
	}

	@Test
	void editorCommitsInUnitsAsOneUndoStep() throws Exception {
		FlowElementEditor ed = new FlowElementEditor(app.getUnitSystem());
		// Loads other element types first, so the editor has switched layouts before it shows the
		// orifice.
		ed.init(els.get(1)); // leakage per ITEM in m², then per AREA without unit
		ed.init(els.get(0));
		FlowElement orifice = els.get(4);
		ed.init(orifice);
		List<guiValueField> f = TestModels.all(ed.getEditorPanel(), guiValueField.class);
		// Field 3 is the orifice's cross-sectional area. Typing 2000 cm² stores 0.2 m², and field
		// 5, the flow exponent, goes from 0.5 to 0.6.
		assertEquals("0.1 m²", f.get(3).getText());
		type(f.get(3), "2000 cm²");
		type(f.get(5), "0.6");
		assertTrue(ed.isModified());
		ed.commit(orifice);
		assertEquals(0.2, orifice.get(FlowElement.CROSS_SECTIONAL_AREA).getValue(), 1e-12);
		assertEquals(0.6, orifice.getFlowExponent());
		// A single undo restores both the exponent and the area, so the commit was one undo step.
		Undo.undo(md);
		assertEquals(0.5, orifice.getFlowExponent());
		assertEquals(0.1, orifice.get(FlowElement.CROSS_SECTIONAL_AREA).getValue(), 1e-12);
		type(f.get(5), "x");
		assertFalse(ed.getEditorPanel().validateData(false, false));
		type(f.get(5), "0.5");
		// An area given in pascals is a unit of the wrong kind, and validation fails just as it
		// does for the text "x".
		type(f.get(3), "1 Pa");
		assertFalse(ed.getEditorPanel().validateData(false, false));
	}

	/**
	 * Replaces the field's text through its document, as typing would, without firing an action
	 * event.
	 */
	static void type(guiValueField<?> f, String s) throws Exception {
		f.getDocument().remove(0, f.getDocument().getLength());
		f.getDocument().insertString(0, s, null);
	}

	@Test
	void treeRootAt34AndElementsGetTheirOwnIcon() {
		GroupedSequence roots = new GroupedSequence("t");
		new FlowElementData().addTreeRoots(md, roots);
		// The root is added at position 34, so items at 33 and 35 come before and after it.
		roots.add(35, "after");
		roots.add(33, "before");
		assertEquals(List.of("before", root, "after"), roots.getItems());
		assertSame(FlowElementData.icon_contrast2_sm, EntryPointHelper.get(root).getIcon.get(md, root, null));
		assertNotSame(FlowElementData.icon_contrast2_sm, EntryPointHelper.get(els.get(0)).getIcon.get(md, els.get(0), null));
	}

	@Test
	void prjHasEachElementWithItsCoefficients() {
		var prj = app.buildPrjData();
		assertEquals(0.0931064, prj.findAirFlowElem(els.get(4)).coef, 1e-7);
		assertEquals(6.25, prj.findAirFlowElem(els.get(2)).coef, 1e-12);
		assertEquals(0.5, prj.findAirFlowElem(els.get(2)).expt);
		assertEquals(els.size(), prj.airFlowElemList.size());
		// The first path uses AREA/Area, the first element added, so its element number is 1.
		assertEquals(1, prj.airFlowPathList.get(0).pe);
	}

	@Test
	void oldFileKeepsDefaultTypes(@TempDir File dir) throws Exception {
		File f = new File(dir, "old.evd");
		// Writes the version number for 201 and then the current components, imitating an old
		// file.
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(f))) {
			out.writeInt(EvdatorIO.Version.VER_0201.num);
			new ObjectOutputStream(out).writeObject(new LinkedHashMap<>(md.getComponents()));
		}
		LegacyDictionary dict = new LegacyDictionary();
		new FlowElementOISHandler().registerLegacyClass(dict);
		// For version 201 the dictionary maps the current Default enum to the legacy one. The
		// legacy constants are then expected to come back, through EvdatorOIS.resolveObject, as
		// the current constants with the same names and in the same order.
		assertEquals(evdator.legacy.v0201.feature.flowpaths.FlowElementRoot.Default.class, dict.lookup(Default.class.getName(), 201));
		EvdatorApp app2 = new EvdatorApp();
		app2.open(f);
		List<FlowElement> read = ((FlowElementRoot) app2.getData().getComponentData(FlowElementData.GUID)).getMembers();
		assertEquals(Arrays.asList(Default.values()), read.stream().map(e -> e.get(FlowElement.DEFAULT_TYPE)).toList());
	}
}
