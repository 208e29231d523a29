package evdator;

import java.awt.EventQueue;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import org.apache.commons.io.FilenameUtils;

import thunderheadeng.gui.IDomainObject;
import thunderheadeng.io.LegacyDictionary;
import thunderheadeng.util.IEventObserver;
import thunderheadeng.util.TypedProp;
import thunderheadeng.util.WarningReport;

import evdator.actions.Undo;
import evdator.data.EvdatorData;
import evdator.feature.EvdatorEvents;
import evdator.feature.Feature;
import evdator.feature.comps.IDataModel;
import evdator.feature.comps.IPrjDataWriter;
import evdator.feature.flowpaths.FlowPathFeature;
import evdator.feature.help.UserManualFeature;
import evdator.feature.levels.LevelFeature;
import evdator.feature.results.ResultsFeature;
import evdator.feature.schematics.SchematicsFeature;
import evdator.feature.weather.WeatherData;
import evdator.feature.windprofiles.WindProfileFeature;
import evdator.io.EvdatorIO;
import evdator.io.IInputStreamFeatureHandler;
import evdator.io.contamx.PrjData;
import evdator.unitsystem.UnitSystem;

/**
 * The application: its features, the model data, model files and simulation runs.
 */
public class EvdatorApp {
	private static EvdatorApp s_app;

	private final List<Object> d_comps = new ArrayList<>();
	private final EvdatorData d_data;
	private MainFrame d_frame;
	private File d_file;

	/** Builds all features and the model data, without a window. */
	public EvdatorApp() {
		// Levels come first, so the zone writer finds them in the PrjData.
		for (Feature f : List.of(LevelFeature.create(), SchematicsFeature.create(), FlowPathFeature.create(),
				WindProfileFeature.create(), ResultsFeature.create(), UserManualFeature.create(),
				new Feature(new CoreActions(), new WeatherData())))
			d_comps.addAll(f.getComps());
		getComps(IDataModel.class).forEach(IDataModel::registerEntryPointData);
		d_data = newData();
		s_app = this;
		EvdatorData.setActive(d_data);
		getComps(IEventObserver.class).forEach(d_data::addObserver);
	}

	public static EvdatorApp getApp() { return s_app; }

	public static EvdatorData getAppData() { return s_app == null ? null : s_app.d_data; }

	public EvdatorData getData() { return d_data; }

	/** The main window, null while headless. */
	public MainFrame getMainFrame() { return d_frame; }

	public UnitSystem getUnitSystem() { return d_data.getUnitSystem(); }

	public File getModelFile() { return d_file; }

	/** The components of all features that are instances of clazz, in feature order. */
	public <X> List<X> getComps(Class<X> clazz) {
		List<X> list = new ArrayList<>();
		for (Object c : d_comps)
			if (clazz.isInstance(c)) list.add(clazz.cast(c));
		return list;
	}

	/** A fresh data set, initialised by every data model. */
	public EvdatorData newData() {
		EvdatorData data = new EvdatorData();
		getComps(IDataModel.class).forEach(m -> m.init(data));
		return data;
	}

	/** File &gt; New. */
	public void newModel() {
		d_file = null;
		Undo.clear();
		try (EvdatorData.WriteLock lock = d_data.lockWrite()) {
			getComps(IDataModel.class).forEach(m -> m.reset(d_data));
			d_data.selection.clear();
			d_data.post(IDomainObject.class, EvdatorData.MODEL_RESET);
		}
	}

	/** File &gt; Open: reads f and takes its data over into the app data. */
	public void open(File f) throws IOException, ClassNotFoundException {
		List<IInputStreamFeatureHandler> handlers = getComps(IInputStreamFeatureHandler.class);
		EvdatorData src = newData();
		int ver = read(f, src);
		WarningReport warns = new WarningReport();
		d_file = f;
		Undo.clear();
		try (EvdatorData.WriteLock lock = d_data.lockWrite()) {
			getComps(IDataModel.class).forEach(m -> m.loadFrom(src, d_data));
			for (IInputStreamFeatureHandler h : handlers)
				h.applyVersionUpdates(ver, q -> d_frame == null
						|| JOptionPane.showConfirmDialog(d_frame, q, "Evdator", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION, warns, d_data);
			d_data.selection.clear();
			d_data.post(IDomainObject.class, EvdatorData.MODEL_LOADED);
		}
		if (d_frame != null && !warns.getWarnings().isEmpty())
			JOptionPane.showMessageDialog(d_frame, String.join("\n", warns.getWarnings()));
	}

	/** Reads the model file f into data, old classes mapped by every feature's legacy dictionary entries; returns its version. */
	public int read(File f, EvdatorData data) throws IOException, ClassNotFoundException {
		LegacyDictionary dict = new LegacyDictionary();
		getComps(IInputStreamFeatureHandler.class).forEach(h -> h.registerLegacyClass(dict));
		return EvdatorIO.read(f, data, dict);
	}

	public void save(File f) throws IOException {
		EvdatorIO.save(d_data, f);
		d_file = f;
		if (d_frame != null) d_frame.updateTitle();
	}

	/** The PrjData of the model, built by every IPrjDataWriter in Order. */
	public PrjData buildPrjData() {
		PrjData prj = new PrjData();
		Map<TypedProp, Object> scenario = new HashMap<>();
		List<IPrjDataWriter> writers = getComps(IPrjDataWriter.class);
		writers.sort(Comparator.comparing(IPrjDataWriter::getOrder));
		writers.forEach(w -> w.addPrjData(this, d_data, scenario, prj));
		return prj;
	}

	/**
	 * Writes &lt;model name&gt;.prj beside the model file (in a temporary folder for an unsaved
	 * model) and runs the solver on it on a worker thread.
	 */
	public File runSimulation() throws IOException {
		PrjData prj = buildPrjData();
		File dir = d_file == null ? Files.createTempDirectory("evdator").toFile() : d_file.getAbsoluteFile().getParentFile();
		File prjFile = new File(dir, (d_file == null ? "untitled" : FilenameUtils.getBaseName(d_file.getName())) + ".prj");
		prj.write(prjFile);
		d_data.post(EvdatorEvents.class, new EvdatorEvents.SimulationBatchBegin());
		new Thread(() -> {
			int code;
			try {
				code = new ProcessBuilder(System.getProperty("evdator.contamx", "contamx"), prjFile.getPath())
						.directory(dir).inheritIO().start().waitFor();
			} catch (IOException | InterruptedException e) {
				e.printStackTrace();
				code = -1;
			}
			d_data.post(EvdatorEvents.class, new EvdatorEvents.SimulationComplete(prj, prjFile, code));
			d_data.post(EvdatorEvents.class, new EvdatorEvents.SimulationBatchEnd());
		}, "solver").start();
		return prjFile;
	}

	/** Opens the main window (created on the first call). */
	public void showMainFrame() {
		if (d_frame == null) {
			d_frame = new MainFrame(this);
			d_data.addObserver(d_frame);
		}
		d_frame.setVisible(true);
	}

	/** Starts the app; an optional argument is a model file to open. */
	public static void main(String[] args) throws Exception {
		EventQueue.invokeAndWait(() -> {
			EvdatorApp app = new EvdatorApp();
			app.showMainFrame();
			if (args.length > 0) {
				try {
					app.open(new File(args[0]));
				} catch (Exception e) {
					JOptionPane.showMessageDialog(app.getMainFrame(), e.toString());
				}
			}
		});
	}
}
