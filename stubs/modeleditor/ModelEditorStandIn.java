/*
 * A plain stand-in for the model editor, the CAD view in which a user draws levels, zones and flow
 * paths, which is not part of this code. It reads a text description of those objects, builds them
 * with the program's own classes and saves a model file that File > Open reads.
 */
package modeleditor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.vecmath.Point3d;

import org.jscience.physics.units.NonSI;
import org.jscience.physics.units.SI;

import thunderheadeng.units.UnitDouble;

import evdator.EvdatorApp;
import evdator.data.EvdatorData;
import evdator.data.schematics.Level;
import evdator.data.schematics.SchematicRoot;
import evdator.data.schematics.geom.ISchematicRoom;
import evdator.data.schematics.geom.SchematicRoom;
import evdator.feature.flowpaths.FlowPath;
import evdator.feature.flowpaths.FlowPathFeature;
import evdator.feature.schematics.SchematicsFeature;
import evdator.io.EvdatorIO;

/**
 * Lines: {@code level <name> <elevation m> <height m>}, {@code zone <name> <level>}, {@code path <name|->
 * <from-zone> <to-zone|ambient> <x> <y> <relative height m> <wall azimuth deg>}; '#' starts a comment.
 */
public class ModelEditorStandIn {

	public static void main(String[] args) throws IOException {
		if (args.length != 2) {
			System.err.println("usage: ModelEditorStandIn <model text file> <output model file>");
			System.exit(1);
		}
		EvdatorData md = new EvdatorApp().getData();
		SchematicRoot levels = (SchematicRoot) md.getComponentData(SchematicsFeature.GUID);
		Map<String, Level> levelByName = new HashMap<>();
		Map<String, ISchematicRoom> zoneByName = new HashMap<>();
		zoneByName.put("ambient", FlowPath.AMBIENT_ZONE);
		List<String> errors = new ArrayList<>();
		List<String> lines = Files.readAllLines(new File(args[0]).toPath());
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i).replaceAll("#.*", "").trim();
			if (line.isEmpty()) continue;
			String[] w = line.split("\\s+");
			try {
				if (w[0].equals("level") && w.length == 4) {
					Level level = new Level(w[1], new UnitDouble(Double.parseDouble(w[2]), SI.METER), new UnitDouble(Double.parseDouble(w[3]), SI.METER));
					levels.add(level);
					levelByName.put(w[1], level);
				} else if (w[0].equals("zone") && w.length == 3) {
					Level level = levelByName.get(w[2]);
					if (level == null) throw new IllegalArgumentException("unknown level " + w[2]);
					SchematicRoom zone = new SchematicRoom(w[1]);
					level.add(zone);
					zoneByName.put(w[1], zone);
				} else if (w[0].equals("path") && w.length == 8) {
					ISchematicRoom from = zoneByName.get(w[2]), to = zoneByName.get(w[3]);
					if (from == null || from == FlowPath.AMBIENT_ZONE) throw new IllegalArgumentException("unknown zone " + w[2]);
					if (to == null) throw new IllegalArgumentException("unknown zone " + w[3]);
					FlowPath path = FlowPathFeature.addPath(md, w[1].equals("-") ? null : w[1], from, to);
					path.set(FlowPath.LOCATION, new Point3d(Double.parseDouble(w[4]), Double.parseDouble(w[5]), 0));
					path.set(FlowPath.RELATIVE_ELEVATION, new UnitDouble(Double.parseDouble(w[6]), SI.METER));
					path.set(FlowPath.WALL_AZIMUTH, new UnitDouble(Double.parseDouble(w[7]), NonSI.DEGREE_ANGLE));
				} else {
					throw new IllegalArgumentException("malformed line");
				}
			} catch (IllegalArgumentException e) {
				errors.add(args[0] + ":" + (i + 1) + ": " + (e instanceof NumberFormatException ? "bad number: " : "") + e.getMessage());
			}
		}
		errors.forEach(System.err::println);
		if (errors.isEmpty()) EvdatorIO.save(md, new File(args[1]));
		System.exit(errors.isEmpty() ? 0 : 1);
	}
}
