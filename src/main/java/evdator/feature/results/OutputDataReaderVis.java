package evdator.feature.results;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import evdator.feature.flowpaths.FlowPath;
import evdator.io.contamx.PrjData;

/**
 * Builds the result arrows of the flow paths from the LINKPATHDATA table.
 */
public class OutputDataReaderVis {
	
	/** A line from origin along the unit vector dir, length metres long. */
	public static class Geom {
		public final Point3d origin;
		public final Vector3d dir;
		public final double length;
		
		public Geom(Point3d origin, Vector3d dir, double length) {
			this.origin=origin;
			this.dir=dir;
			this.length=length;
		}
	}
	
	/** One arrow: its line, the path it belongs to and the value it shows (SI, no unit). */
	public static class LineSegData {
		public final Geom geom;
		public final String refObjDesc;
		public final double valueNoUnit;
		
		public LineSegData(Geom geom, String refObjDesc, double valueNoUnit) {
			this.geom=geom;
			this.refObjDesc=refObjDesc;
			this.valueNoUnit=valueNoUnit;
		}
	}
	
	/**
	 * One pair per path that has a row in table ([0] dP, [1] Flow0), from the path's last row
	 * (column 1 is the path number). Both arrows start at the path's location and point along its
	 * wall's outward normal (+x for interior paths), reversed for a negative value. The largest
	 * value of each kind gets length 1 and the others scale with it.
	 */
	public static List<LineSegData[]> getLineSegsResults(PrjData prj, DataTable table) {
		List<String> cols=Arrays.asList(table.header);
		int cdp=cols.indexOf("dP"),cflow=cols.indexOf("Flow0");
		Map<Integer,String[]> rows=new HashMap<>();
		if(cdp>=0&&cflow>=0) {
			for(String[] row:table.data) rows.put(Integer.parseInt(row[1]),row);
		}
		double maxDp=0,maxFlow=0;
		for(String[] row:rows.values()) {
			maxDp=Math.max(maxDp,Math.abs(Double.parseDouble(row[cdp])));
			maxFlow=Math.max(maxFlow,Math.abs(Double.parseDouble(row[cflow])));
		}
		List<LineSegData[]> out=new ArrayList<>();
		for(PrjData.AirFlowPath afp:prj.airFlowPathList) {
			String[] row=rows.get(afp.nr);
			if(row==null) continue;
			Point3d origin=((FlowPath)afp.src).get(FlowPath.LOCATION);
			double azm=Math.toRadians(afp.wazm);
			Vector3d axis=afp.wazm>=0?new Vector3d(Math.sin(azm),Math.cos(azm),0):new Vector3d(1,0,0);
			out.add(new LineSegData[] {
				arrow(afp.vntsDesc,origin,axis,Double.parseDouble(row[cdp]),maxDp),
				arrow(afp.vntsDesc,origin,axis,Double.parseDouble(row[cflow]),maxFlow)});
		}
		return out;
	}
	
	private static LineSegData arrow(String name, Point3d origin, Vector3d axis, double value, double max) {
		Vector3d dir=new Vector3d(axis);
		if(value<0) dir.negate();
		return new LineSegData(new Geom(new Point3d(origin),dir,max>0?Math.abs(value)/max:0),name,value);
	}
}
