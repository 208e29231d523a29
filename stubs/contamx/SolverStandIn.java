/*
 * A plain stand-in for the airflow solver, which can't be had here. It reads the PRJ text that
 * PrjData writes, gives each path a pressure difference and a power-law flow from that path's own
 * data (no network solve) and writes <base>.xlog, .lfr, .nfr, .xrf and .sqlite3 beside the PRJ.
 */
package contamx;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Runs on one PRJ file; exits 1, with the reason in the .xlog, when the file can't be used. */
public class SolverStandIn {
	/** Reference dynamic pressure (Pa) for wind profiles: 0.5 * 1.2 kg/m3 * (4 m/s)^2. */
	static final double PDYN=0.5*1.2*4*4;
	static List<String> lines;
	static int pos;

	public static void main(String[] args) throws Exception {
		File prj=new File(args[0]).getAbsoluteFile();
		String n=prj.getName();
		String base=new File(prj.getParentFile(),n.lastIndexOf('.')<0?n:n.substring(0,n.lastIndexOf('.'))).getPath();
		StringBuilder log=new StringBuilder("Solver stand-in (plain formula, no network solve)\nInput: "+prj+"\n");
		int code=0;
		try {
			run(base,prj,log);
			log.append("Simulation completed.\n");
		} catch(Exception e) {
			log.append("ERROR: ").append(e instanceof IllegalStateException?e.getMessage():"malformed PRJ: "+e).append('\n');
			code=1;
		}
		Files.writeString(Path.of(base+".xlog"),log);
		System.exit(code);
	}

	static void run(String base,File prj,StringBuilder log) throws Exception {
		lines=Files.readAllLines(prj.toPath());
		pos=0;
		if(!next().startsWith("evdator-prj ")) throw new IllegalArgumentException("not a PRJ file");
		List<String[]> levels=section("levels",4),zones=section("zones",3),elems=section("elements",5),
				profs=section("windprofiles",6),paths=section("paths",13);
		log.append(String.format("levels %d, zones %d, elements %d, wind profiles %d, paths %d%n",
				levels.size(),zones.size(),elems.size(),profs.size(),paths.size()));
		if(zones.isEmpty()) throw new IllegalStateException("the model has no zones");
		Map<Integer,String[]> el=new HashMap<>();
		elems.forEach(e->el.put(Integer.parseInt(e[0]),e));
		Map<Integer,double[][]> wp=new HashMap<>();
		for(String[] p:profs) {
			String[] pts=p[4].isEmpty()?new String[0]:p[4].split(";");
			double[][] v=new double[pts.length][];
			for(int i=0;i<pts.length;i++) v[i]=new double[] {d(pts[i].split(",")[0]),d(pts[i].split(",")[1])};
			wp.put(Integer.parseInt(p[0]),v);
		}
		List<Object[]> lrows=new ArrayList<>(),zrows=new ArrayList<>();
		StringBuilder xrf=new StringBuilder("Paths\nnr\tname\tfrom zone\tto zone\telement\n");
		for(String[] p:paths) {
			int nr=Integer.parseInt(p[0]),pe=Integer.parseInt(p[5]),pw=Integer.parseInt(p[6]);
			String[] e=el.get(pe);
			if(e==null) throw new IllegalStateException("path "+nr+" ("+p[1]+"): unknown flow element "+pe);
			double dp=d(p[10]);
			if(pw!=0) {
				double[][] c=wp.get(pw);
				if(c==null) throw new IllegalStateException("path "+nr+" ("+p[1]+"): unknown wind profile "+pw);
				dp=coef(c,d(p[12]))*PDYN*d(p[11]);
			}
			double f=Math.signum(dp)*d(p[9])*d(e[2])*Math.pow(Math.abs(dp),d(e[3]));
			lrows.add(new Object[] {0,nr,dp,f,0.0});
			xrf.append(String.join("\t",p[0],p[1],p[3],p[4],e[1])).append('\n');
		}
		xrf.append("\nZones (-1 is ambient)\nnr\tname\tlevel\n");
		for(String[] z:zones) {
			zrows.add(new Object[] {0,Integer.parseInt(z[0]),293.15,0.0,1.2});
			xrf.append(String.join("\t",z[0],z[1],z[2])).append('\n');
		}
		Files.writeString(Path.of(base+".lfr"),table("time\tpath\tdP [Pa]\tFlow0 [kg/s]\tFlow1 [kg/s]",lrows));
		Files.writeString(Path.of(base+".nfr"),table("time\tzone\tTemperature [K]\tPressure [Pa]\tDensity [kg/m3]",zrows));
		Files.writeString(Path.of(base+".xrf"),xrf);
		Files.deleteIfExists(Path.of(base+".sqlite3"));
		try(Connection c=DriverManager.getConnection("jdbc:sqlite:"+base+".sqlite3")) {
			c.setAutoCommit(false);
			insert(c,"LINKPATHDATA(time INTEGER, path INTEGER, dP REAL, Flow0 REAL, Flow1 REAL)",lrows);
			insert(c,"NODEZONEFLOWDATA(time INTEGER, zone INTEGER, Temperature REAL, Pressure REAL, Density REAL)",zrows);
			c.commit();
		}
	}

	static String next() {
		if(pos>=lines.size()) throw new IllegalArgumentException("unexpected end of file");
		return lines.get(pos++);
	}

	/** Reads "name count" and that many tab-separated records of at least cols fields. */
	static List<String[]> section(String name,int cols) {
		String[] h=next().split(" ");
		if(h.length!=2||!h[0].equals(name)) throw new IllegalArgumentException("line "+pos+": expected \""+name+" <count>\"");
		List<String[]> l=new ArrayList<>();
		for(int i=Integer.parseInt(h[1]);i>0;i--) {
			String[] f=next().split("\t",-1);
			if(f.length<cols) throw new IllegalArgumentException("line "+pos+": "+cols+" fields expected");
			l.add(f);
		}
		return l;
	}

	static double d(String s) { return Double.parseDouble(s.trim()); }

	/** The profile's coefficient at azimuth a (degrees), linear between points, held past the ends. */
	static double coef(double[][] p,double a) {
		a=(a%360+360)%360;
		double c=p.length>0?p[0][1]:0;
		for(int i=1;i<p.length&&a>=p[i-1][0];i++)
			c=a>=p[i][0]||p[i][0]==p[i-1][0]?p[i][1]:p[i-1][1]+(p[i][1]-p[i-1][1])*(a-p[i-1][0])/(p[i][0]-p[i-1][0]);
		return c;
	}

	static String table(String head,List<Object[]> rows) {
		StringBuilder sb=new StringBuilder(head).append('\n');
		for(Object[] r:rows) {
			for(int i=0;i<r.length;i++) sb.append(i>0?"\t":"").append(r[i]);
			sb.append('\n');
		}
		return sb.toString();
	}

	/** Creates the table (name and columns given in def) and inserts the rows. */
	static void insert(Connection c,String def,List<Object[]> rows) throws Exception {
		c.createStatement().execute("CREATE TABLE "+def);
		try(PreparedStatement ps=c.prepareStatement("INSERT INTO "+def.substring(0,def.indexOf('('))+" VALUES(?,?,?,?,?)")) {
			for(Object[] r:rows) {
				for(int i=0;i<r.length;i++) ps.setObject(i+1,r[i]);
				ps.executeUpdate();
			}
		}
	}
}
