/*
 * Tests the flow path feature on the house model. The ribbon sections are checked editing one path
 * and then two paths with mixed values, with each edit undoable. The PRJ records built from path
 * settings are checked, and so is the ribbon layout wrapping its sections in a narrow window.
 * Ribbon values are read back the way the user sees them, through the combo renderer and the text
 * fields.
 */
package evdator.feature.flowpaths;

import static evdator.TestModels.all;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.*;
import java.util.ArrayList;
import java.util.List;

import javax.swing.*;

import org.jscience.physics.units.SI;
import org.junit.jupiter.api.Test;

import thunderheadeng.gui.HTMLBtn;
import thunderheadeng.units.UnitDouble;

import evdator.EvdatorApp;
import evdator.TestModels;
import evdator.actions.Undo;
import evdator.data.EvdatorData;
import evdator.data.ICompElement;
import evdator.data.RestorableProperties;
import evdator.feature.weather.WeatherProps;
import evdator.feature.windprofiles.WindProfile;
import evdator.feature.windprofiles.WindProfileRoot;
import evdator.io.contamx.PrjData;
import evdator.mv.gui.SelectionEditorPanel.EditorPanel;

class FlowPathJobsTest {
	final EvdatorApp app = TestModels.house();
	final EvdatorData md = app.getData();
	final List<FlowPath> paths = ((FlowPathRoot) md.getComponentData(FlowPathFeature.GUID)).getMembers();

	/**
	 * Text the combo's renderer gives for its selected item, which is what the user sees, for
	 * example "" or "<mixed>".
	 */
	static String shown(JComboBox c) {
		return ((JLabel) c.getRenderer().getListCellRendererComponent(new JList<>(), c.getSelectedItem(), -1, false, false)).getText();
	}

	@Test
	void ribbonEditsSelectedPathsUndoably() {
		List<EditorPanel> sections = new ArrayList<>(new FlowPathRibbon().getSections());
		// paths.get(1) is the path to ambient, which is why section 2 is enabled.
		sections.forEach(s -> s.bind(List.of(paths.get(1))));
		assertTrue(sections.get(2).isEnabled());
		List<JComboBox> combos = all(sections.get(0), JComboBox.class);
		// Section 2's combo has no item selected and the loaded value was not MIXED, so it shows
		// an empty string.
		assertEquals("", shown(all(sections.get(2), JComboBox.class).get(0)));
		// Index 4 is ORIFICE. Selecting it commits at once through the combo's item listener.
		combos.get(0).setSelectedIndex(4);
		assertEquals("ORIFICE", paths.get(1).getFlowElement().getName());
		assertEquals("0.1 m²", all(sections.get(1), JTextField.class).get(0).getText());
		HTMLBtn dir = all(sections.get(3), HTMLBtn.class).get(1);
		// The second button in section 3 flips DIRECTION. The two undos that follow take back the
		// direction first and then the element, one step each.
		dir.doClick();
		assertFalse(paths.get(1).get(FlowPath.DIRECTION));
		assertTrue(Undo.undo(md));
		assertTrue(paths.get(1).get(FlowPath.DIRECTION));
		assertTrue(Undo.undo(md));
		assertEquals("AREA/Area", paths.get(1).getFlowElement().getName());

		paths.get(2).set(FlowPath.RELATIVE_ELEVATION, new UnitDouble(2, SI.METER));
		List<ICompElement> sel = List.of(paths.get(0), paths.get(2));
		// Paths 0 and 2 now differ in flow element and in relative elevation, so the combo and the
		// field both show "<mixed>" once bound. Section 2 is disabled because neither path is the
		// one to ambient.
		paths.get(2).set(FlowPath.FLOW_ELEMENT, (FlowElement) combos.get(0).getItemAt(2));
		sections.forEach(s -> s.bind(sel));
		assertFalse(sections.get(2).isEnabled());
		assertEquals("<mixed>", shown(combos.get(0)));
		JTextField relHt = all(sections.get(3), JTextField.class).get(0);
		assertEquals("<mixed>", relHt.getText());
		relHt.selectAll();
		relHt.replaceSelection("3");
		// Pressing Enter after typing 3 writes 3 m to both selected paths.
		relHt.postActionEvent();
		for (ICompElement p : sel) assertEquals(3, ((UnitDouble) p.getProperty(FlowPath.RELATIVE_ELEVATION)).getValue(SI.METER));
		// The first button in section 3 selects the start zone of the first bound path.
		all(sections.get(3), HTMLBtn.class).get(0).doClick();
		assertEquals(List.of(paths.get(0).get(FlowPath.START_ZONE)), md.selection.getAll());
	}

	@Test
	void prjHoldsWhatThePathsSay() {
		WindProfile wp = new WindProfile("wp");
		((WindProfileRoot) md.getComponentData("WindProfile.data")).add(wp);
		((RestorableProperties) md.getComponentData("Weather.data")).set(WeatherProps.roofWallHeight, new UnitDouble(20, SI.METER));
		FlowPath amb = paths.get(1), in = paths.get(2);
		// With DIRECTION false the ambient path is written with ambient (-1) as pzn and Office,
		// zone 2, as pzm. With a wind profile set, pw is that profile's number, 1.
		amb.set(FlowPath.DIRECTION, false);
		amb.set(FlowPath.CONSTANT_WIND_PRESSURE, false);
		amb.set(FlowPath.WIND_PROFILE, wp);
		amb.set(FlowPath.OVERWRITE_MULTIPLIER, true);
		amb.set(FlowPath.MULTIPLIER, new UnitDouble(3, SI.METER.pow(2)));
		// A wind pressure set on the inside path Hall to Loft does not reach the PRJ data: for
		// that path wPset stays 0, pw is 0 and wazm is -1.
		in.set(FlowPath.WIND_PRESSURE, new UnitDouble(5, SI.PASCAL));
		// A path with no flow element is written with pe -1 and multiplier 1.
		paths.get(3).set(FlowPath.FLOW_ELEMENT, null);
		PrjData prj = app.buildPrjData();
		assertEquals(3, prj.levelList.get(1).refht);
		assertEquals(2, prj.zoneList.get(2).pl);
		PrjData.AirFlowPath a = prj.airFlowPathList.get(1), b = prj.airFlowPathList.get(2);
		assertEquals(List.of(1, -1, 2, 1, 1, 1), List.of(a.flags, a.pzn, a.pzm, a.pe, a.pw, a.pld));
		assertEquals(List.of(3.0, 90.0, Math.pow(2, 0.28)), List.of(a.mult, a.wazm, a.wPmod));
		assertEquals(List.of(0, 1, 3, 0, 1), List.of(b.flags, b.pzn, b.pzm, b.pw, b.pld));
		assertEquals(List.of(-1.0, 0.0, 0.0), List.of(b.wazm, b.wPset, b.wPmod));
		assertEquals(List.of(-1, 1.0), List.of(prj.airFlowPathList.get(3).pe, prj.airFlowPathList.get(3).mult));
	}

	@Test
	void narrowWindowWrapsRibbonSectionsInsteadOfCuttingThem() throws Exception {
		app.showMainFrame();
		JFrame f = app.getMainFrame();
		f.setSize(700, 500);
		md.selection.set(paths.get(1));
		EventQueue.invokeAndWait(f::validate);
		// Only sections held in a FlowLayout are checked. Each one must end within its parent's
		// height, which shows it wrapped to a new row instead of being cut off.
		for (EditorPanel s : all(f, EditorPanel.class))
			if (s.getParent().getLayout() instanceof FlowLayout) assertTrue(s.getY() + s.getHeight() <= s.getParent().getHeight());
		f.dispose();
	}
}
