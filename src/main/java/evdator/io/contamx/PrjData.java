package evdator.io.contamx;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The solver input: levels, zones, flow elements, wind profiles and paths, each numbered from 1 by
 * the writer that adds it and tied to its model object (src). write() gives the PRJ text.
 */
public class PrjData implements Serializable {
	private static final long serialVersionUID = 1L;

	/** A record with its number and model object. */
	public static class Rec implements Serializable {
		private static final long serialVersionUID = 1L;
		public int nr;
		public String name;
		public Object src;

		public Rec(Object src) { this.src = src; }
	}

	/** Appends rec to list, numbered by its place (from 1) and named. */
	public static <R extends Rec> R add(List<R> list, R rec, String name) {
		list.add(rec);
		rec.nr = list.size();
		rec.name = name;
		return rec;
	}

	public static class Level extends Rec {
		private static final long serialVersionUID = 1L;
		public double refht, delht;

		public Level(Object src) { super(src); }
	}

	public static class Zone extends Rec {
		private static final long serialVersionUID = 1L;
		/** Level number. */
		public int pl;

		public Zone(Object src) { super(src); }
	}

	public static class AirFlowElem extends Rec {
		private static final long serialVersionUID = 1L;
		public String desc;
		public double coef, expt;

		public AirFlowElem(Object src) { super(src); }
	}

	public static class WindProfile extends Rec {
		private static final long serialVersionUID = 1L;
		public String desc;
		public int type;
		public double[] angles, coefs;

		public WindProfile(Object src) { super(src); }
	}

	/** A flow path; pzn/pzm -1 is ambient, pw 0 means the constant wind pressure wPset. */
	public static class AirFlowPath extends Rec {
		private static final long serialVersionUID = 1L;
		public String vntsDesc;
		public int flags, pzn, pzm, pe, pw, pld, u_Ht, u_XY, u_dp, u_F;
		public double relHt, mult, wPset, wPmod, wazm;

		public AirFlowPath(Object path) { super(path); }
	}

	public final ArrayList<Level> levelList = new ArrayList<>();
	public final ArrayList<Zone> zoneList = new ArrayList<>();
	public final ArrayList<AirFlowElem> airFlowElemList = new ArrayList<>();
	public final ArrayList<WindProfile> windProfileList = new ArrayList<>();
	public final ArrayList<AirFlowPath> airFlowPathList = new ArrayList<>();
	public int npath;

	public Zone findZone(Object room) { return find(zoneList, room); }

	public Level findLevel(Object level) { return find(levelList, level); }

	public AirFlowElem findAirFlowElem(Object fe) { return find(airFlowElemList, fe); }

	public WindProfile findWindProfile(Object wp) { return find(windProfileList, wp); }

	private static <R extends Rec> R find(List<R> list, Object src) {
		for (R r : list)
			if (r.src == src) return r;
		return null;
	}

	/** Writes the PRJ text (UTF-8, tab-separated). */
	public void write(File f) throws IOException {
		StringBuilder b = new StringBuilder("evdator-prj 1\n");
		b.append("levels ").append(levelList.size()).append('\n');
		for (Level l : levelList) line(b, l.nr, l.name, l.refht, l.delht);
		b.append("zones ").append(zoneList.size()).append('\n');
		for (Zone z : zoneList) line(b, z.nr, z.name, z.pl);
		b.append("elements ").append(airFlowElemList.size()).append('\n');
		for (AirFlowElem e : airFlowElemList) line(b, e.nr, e.name, e.coef, e.expt, e.desc);
		b.append("windprofiles ").append(windProfileList.size()).append('\n');
		for (WindProfile w : windProfileList) {
			StringBuilder pts = new StringBuilder();
			for (int i = 0; i < w.angles.length; i++)
				pts.append(i > 0 ? ";" : "").append(w.angles[i]).append(',').append(w.coefs[i]);
			line(b, w.nr, w.name, w.type, w.angles.length, pts, w.desc);
		}
		b.append("paths ").append(airFlowPathList.size()).append('\n');
		for (AirFlowPath p : airFlowPathList)
			line(b, p.nr, p.vntsDesc, p.flags, p.pzn, p.pzm, p.pe, p.pw, p.pld, p.relHt, p.mult, p.wPset, p.wPmod, p.wazm);
		try (PrintWriter w = new PrintWriter(f, StandardCharsets.UTF_8)) {
			w.print(b);
		}
	}

	/** One tab-separated line; text loses its tabs and line breaks. */
	private static void line(StringBuilder b, Object... fields) {
		for (int i = 0; i < fields.length; i++) {
			String s = fields[i] == null ? "" : fields[i].toString();
			b.append(i > 0 ? "\t" : "").append(s.replaceAll("[\t\r\n]", " "));
		}
		b.append('\n');
	}
}
