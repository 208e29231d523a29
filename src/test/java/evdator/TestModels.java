/*
 * Builds the shared house model and walks Swing component trees for the tests. house adds two
 * levels, three zones and four flow paths in a fixed order, which the tests index into. The first
 * path joins Hall and Office, the second Office and ambient, the third Hall and Loft, and the
 * fourth Office and Loft.
 */
package evdator;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Point3d;

import org.jscience.physics.units.NonSI;
import org.jscience.physics.units.SI;

import thunderheadeng.units.UnitDouble;

import evdator.data.EvdatorData;
import evdator.data.schematics.Level;
import evdator.data.schematics.SchematicRoot;
import evdator.data.schematics.geom.SchematicRoom;
import evdator.feature.flowpaths.FlowPath;
import evdator.feature.flowpaths.FlowPathFeature;

/**
 * Builds the small model the tests share: two levels, three zones, four paths (one to ambient);
 * finds the components of a window.
 */
public class TestModels {

	public static EvdatorApp house() {
		EvdatorApp app = new EvdatorApp();
		EvdatorData md = app.getData();
		SchematicRoot levels = (SchematicRoot) md.getComponentData("schematics.data");
		// L1 starts at 0 m and L2 at 3 m, and each level is 3 m high.
		Level l1 = new Level("L1", new UnitDouble(0, SI.METER), new UnitDouble(3, SI.METER));
		Level l2 = new Level("L2", new UnitDouble(3, SI.METER), new UnitDouble(3, SI.METER));
		levels.add(l1);
		levels.add(l2);
		SchematicRoom hall = new SchematicRoom("Hall"), office = new SchematicRoom("Office"), loft = new SchematicRoom("Loft");
		l1.add(hall);
		l1.add(office);
		l2.add(loft);
		path(md, hall, office, 2, 0, 0);
		// The only path to ambient, which the tests reach as paths.get(1). Its wall azimuth is
		// 90°, while the other paths use 0°.
		path(md, office, FlowPath.AMBIENT_ZONE, 5, 1, 90);
		path(md, hall, loft, 1, 1, 0);
		path(md, office, loft, 4, 1, 0);
		return app;
	}

	/** c and the components inside it that are cl, in depth-first order. */
	public static <T> List<T> all(Component c, Class<T> cl) {
		List<T> into = new ArrayList<>();
		// The walk includes c itself when it is an instance of cl.
		if (cl.isInstance(c)) into.add(cl.cast(c));
		if (c instanceof Container k) for (Component x : k.getComponents()) into.addAll(all(x, cl));
		return into;
	}

	private static void path(EvdatorData md, SchematicRoom from, Object to, double x, double y, double azimuth) {
		// to is an Object so that FlowPath.AMBIENT_ZONE can be passed. It is cast here to the room
		// type addPath takes.
		FlowPath p = FlowPathFeature.addPath(md, null, from, (evdator.data.schematics.geom.ISchematicRoom) to);
		p.set(FlowPath.LOCATION, new Point3d(x, y, 0));
		// Each path gets a relative elevation of 1 m and a location at height 0.
		p.set(FlowPath.RELATIVE_ELEVATION, new UnitDouble(1, SI.METER));
		p.set(FlowPath.WALL_AZIMUTH, new UnitDouble(azimuth, NonSI.DEGREE_ANGLE));
	}
}
