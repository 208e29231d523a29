/*
 * Drives simulation runs through EvdatorApp and checks the results tree built from the solver's
 * output files. The run helper writes a shell script that starts contamx.SolverStandIn in its own
 * JVM and points evdator.contamx at it. It then blocks until the data model posts
 * SimulationBatchEnd and the Swing queue has drained. The tests check the ResultsRoot's simulation
 * and file nodes, its tables, geometry and ribbon, the open and show-results actions, unit
 * conversion and the error on a refused run's log.
 */
package evdator.feature.results;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.awt.Insets;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JTextField;

import org.jscience.physics.units.SI;
import org.junit.jupiter.api.Test;

import thunderheadeng.units.UnitDouble;

import evdator.EntryPointHelper;
import evdator.EvdatorApp;
import evdator.TestModels;
import evdator.data.Composite;
import evdator.data.EvdatorData;
import evdator.data.ICompElement;
import evdator.data.schematics.SimError;
import evdator.feature.EvdatorEvents;
import evdator.feature.flowpaths.FlowPath;
import evdator.mv.gui.SelectionEditorPanel.EditorPanel;

class ResultsTest {

	/**
	 * Turns the code source location of c into a path, either a jar or a class directory; going
	 * through toURI decodes escaped characters such as spaces.
	 */
	private static String where(Class<?> c) throws Exception {
		return new File(c.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
	}

	/** Runs the solver stand-in (on this test's class path) and waits until the batch end is handled. */
	private static DataNode.ResultsRoot run(EvdatorApp app) throws Exception {
		File sh = File.createTempFile("solver", ".sh");
		// The script uses exec, so the java process replaces the shell and its exit code becomes
		// the script's. The class path carries the solver class and the SQLite JDBC driver it
		// needs to write the .sqlite3 file, and "$@" passes the caller's arguments on.
		Files.writeString(sh.toPath(), "#!/bin/sh\nexec '" + System.getProperty("java.home") + "/bin/java' -cp '" + where(contamx.SolverStandIn.class)
				+ File.pathSeparator + where(org.sqlite.JDBC.class) + "' contamx.SolverStandIn \"$@\"\n");
		sh.setExecutable(true);
		sh.deleteOnExit();
		System.setProperty("evdator.contamx", sh.getPath());
		// The observer is added before runSimulation so the batch end cannot slip past. Each call
		// to run adds one more observer, and the earlier observers only count down latches that
		// are already at zero.
		CountDownLatch end = new CountDownLatch(1);
		app.getData().addObserver(e -> {
			if (e.getEvents(EvdatorEvents.class).getChanges().stream().anyMatch(c -> c instanceof EvdatorEvents.SimulationBatchEnd)) end.countDown();
		});
		app.runSimulation();
		assertTrue(end.await(60, TimeUnit.SECONDS));
		// An empty invokeAndWait returns only after the events already queued on the Swing thread
		// have run, so work posted in response to the batch end is done before the results root is
		// read.
		EventQueue.invokeAndWait(() -> {});
		return (DataNode.ResultsRoot) app.getData().getComponentData(ResultsDataComp.GUID);
	}

	private static List<String> names(Composite<?> c) {
		List<String> l = new ArrayList<>();
		c.getMembers().forEach(m -> l.add(((ICompElement) m).getName()));
		return l;
	}

	private static List<String> col(DataTable t, int c) {
		List<String> l = new ArrayList<>();
		for (String[] r : t.data) l.add(r[c]);
		return l;
	}

	@Test
	void runTwiceGivesOneSimulationWithTablesArrowsAndRibbon() throws Exception {
		EvdatorApp app = TestModels.house();
		EvdatorData md = app.getData();
		FlowPath out = (FlowPath) ((Composite<?>) md.getComponentData("flowpaths.data")).getMembers().get(1);
		out.set(FlowPath.WIND_PRESSURE, new UnitDouble(5, SI.PASCAL));
		run(app);
		// The second run must replace the first rather than add to it, so the results still hold
		// exactly one simulation.
		DataNode.ResultsRoot root = run(app);
		List<DataNode.SimulationRoot> sims = new ArrayList<>(root.flatten(DataNode.SimulationRoot.class));
		assertEquals(1, sims.size());
		assertEquals(List.of("Input File (PRJ)", "Log File (XLOG)", "Link Flows (LFR)", "Node Flows (NFR)", "Cross Reference (XRF)",
				"Data Tables (SQLITE3)", "Vector Data"), names(sims.get(0)));
		assertEquals(List.of("Hall", "Office", "Loft"), col(root.nodeZoneFlows.getData(), 3));
		DataTable lp = root.linkPathData.getData();
		assertEquals(List.of(out.getName()), col(lp, 3).subList(1, 2));
		// Only the second path was given a 5 Pa wind pressure, and the solver takes each path's
		// pressure from that path's own data, so the other three dP values stay 0.0.
		assertEquals(List.of("0.0", "5.0", "0.0", "0.0"), col(lp, 4));
		assertEquals(4, new ResultsSceneItem().getDisplayGeoms(md).size());

		DataNode.VisLeaf leaf = new ArrayList<>(root.flatten(DataNode.VisLeaf.class)).get(1);
		EditorPanel ribbon = new SelectionRibbon().getSections().iterator().next();
		ribbon.bind(List.of(leaf));
		JTextField dp = (JTextField) ribbon.getComponent(1);
		assertEquals("5 Pa", dp.getText());
		assertFalse(dp.isEditable());
		JTextField flow0 = (JTextField) ribbon.getComponent(3);
		assertEquals("0.00107639 kg/s", flow0.getText());
		Insets i = flow0.getInsets();
		// The preferred width must exceed the text width plus the insets, so the whole flow value
		// shows without clipping.
		assertTrue(flow0.getPreferredSize().width > flow0.getFontMetrics(flow0.getFont()).stringWidth(flow0.getText()) + i.left + i.right);
	}

	@Test
	void openFollowsSelectionAndTablesConvertToUserUnits() throws Exception {
		EvdatorApp app = TestModels.house();
		EvdatorData md = app.getData();
		DataNode.ResultsRoot root = (DataNode.ResultsRoot) md.getComponentData(ResultsDataComp.GUID);
		assertSame(DataTable.EMPTY, root.nodeZoneFlows.getData());
		run(app);
		OpenFileAction open = app.getComps(OpenFileAction.class).get(0);
		DataNode.SimulationRoot sim = root.flatten(DataNode.SimulationRoot.class).iterator().next();
		// Member 2 is the Link Flows (LFR) leaf, which the open action accepts; the simulation
		// root itself disables it.
		md.selection.set(sim.getMembers().get(2));
		assertTrue(open.getDoubleClickActions().iterator().next().isEnabled());
		md.selection.set(sim);
		assertFalse(open.getDoubleClickActions().iterator().next().isEnabled());

		// The solver writes 293.15 K for every zone, so converting from Kelvin gives 20.0 in the
		// renamed column only while the app's temperature unit is Celsius.
		String csv = DataTable.convertColUnits(root.nodeZoneFlows.getData(),
				new DataTable.ColTransform("Temperature", "Temperature (C)", SI.KELVIN, app.getUnitSystem().getTemperature())).toCsvString();
		assertTrue(csv.startsWith("id,time,zone,ZoneName,Temperature (C),Pressure,Density"), csv);
		assertTrue(csv.contains("untitled,0,2,Office,20.0,"), csv);
	}

	@Test
	void showResultsSwitchesBetweenSimulations() throws Exception {
		EvdatorApp app = TestModels.house();
		EvdatorData md = app.getData();
		// Takes the PRJ path from the Input File leaf of a real run; prj is null if that member is
		// not TextData.
		File prj = run(app).flatten(DataNode.SimulationRoot.class).iterator().next().getMembers().get(0) instanceof DataNode.TextData t
				? new File(t.get(NodeProps.STR_PATH)) : null;
		// Posts a batch of two completions for the same PRJ on the Swing thread, which yields two
		// simulations without starting the solver again.
		EventQueue.invokeAndWait(() -> {
			md.post(EvdatorEvents.class, new EvdatorEvents.SimulationBatchBegin());
			for (int i = 0; i < 2; i++) md.post(EvdatorEvents.class, new EvdatorEvents.SimulationComplete(app.buildPrjData(), prj, 0));
			md.post(EvdatorEvents.class, new EvdatorEvents.SimulationBatchEnd());
		});
		EventQueue.invokeAndWait(() -> {});
		DataNode.ResultsRoot root = (DataNode.ResultsRoot) md.getComponentData(ResultsDataComp.GUID);
		List<DataNode.SimulationRoot> sims = new ArrayList<>(root.flatten(DataNode.SimulationRoot.class));
		// After the batch only the first simulation is visible. Showing results for a leaf of the
		// second simulation moves visibility to that simulation alone.
		assertEquals(List.of(true, false), List.of(sims.get(0).getProperty(EvdatorData.VISIBILITY), sims.get(1).getProperty(EvdatorData.VISIBILITY)));
		md.selection.set(sims.get(1).flatten(DataNode.VisLeaf.class).iterator().next());
		app.getComps(ShowResultsAction.class).get(0).showResults.getMerOp().run(app, md);
		assertEquals(List.of(false, true), List.of(sims.get(0).getProperty(EvdatorData.VISIBILITY), sims.get(1).getProperty(EvdatorData.VISIBILITY)));
	}

	@Test
	void refusedRunShowsInputAndLogWithAProblemOnTheLog() throws Exception {
		// The solver is expected to refuse this fresh app's model. It exits 1 after writing only
		// the .xlog, so the simulation has just the input and log leaves and the link table stays
		// EMPTY.
		EvdatorApp app = new EvdatorApp();
		DataNode.ResultsRoot root = run(app);
		DataNode.SimulationRoot sim = root.flatten(DataNode.SimulationRoot.class).iterator().next();
		assertEquals(List.of("Input File (PRJ)", "Log File (XLOG)"), names(sim));
		assertSame(DataTable.EMPTY, root.linkPathData.getData());
		Object log = sim.getMembers().get(1);
		// The refusal shows up as a single SimError on the log leaf, and that error's objects list
		// holds only the leaf itself.
		List<SimError> errs = EntryPointHelper.get(log).getErrors.get(app.getData(), log);
		assertEquals(1, errs.size());
		assertTrue(errs.get(0).toString().contains("Problems were encountered while running CONTAM."));
		assertEquals(List.of(log), errs.get(0).getObjects());
	}
}
