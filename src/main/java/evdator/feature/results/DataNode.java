/*
 * Defines the node types of the results tree. ResultsRoot always keeps two MergedData
 * accumulators, one for node-zone flows and one for link-path flows, and takes per-run nodes
 * beside them. SimulationRoot records a run's project path and input data, TextData and XLogData
 * hold file text, and MergedData builds up DataTables across runs. VisLeaf stores a
 * pressure-difference arrow and a flow arrow in a property set and turns them into cached 3D line
 * geometry for display.
 */
package evdator.feature.results;

import java.awt.Color;
import java.util.Set;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import thunderheadeng.geometry.Util3D;
import thunderheadeng.geometry.objs.GeomUtil;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.geometry.objs.LineSeg;
import thunderheadeng.geometry.objs.node.GeomNodeUtil;
import thunderheadeng.geometry.objs.node.IGeomNode;
import thunderheadeng.scene3d.geom.DisplayGeom;
import thunderheadeng.scene3d.geom.IDisplayProps;
import thunderheadeng.scene3d.geom.IPrimProps;
import thunderheadeng.scene3d.geom.PropsBuilder;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.IPropertySet;
import thunderheadeng.util.PropertySet;
import thunderheadeng.util.TypedProp;

import evdator.Intl;
import evdator.data.Composite;
import evdator.data.ICompElement;
import evdator.data.NamedMerlinObj;
import evdator.data.EvdatorData;
import evdator.geom.IMerlinGeomSrc;
import evdator.io.contamx.PrjData;

public interface DataNode extends ICompElement {
	
	public static class ResultsRoot extends Composite<DataNode> implements DataNode {
		private static final long serialVersionUID=1;
		public final MergedData nodeZoneFlows=new MergedData(Intl.intl("Node-Zone Flows"));
		public final MergedData linkPathData=new MergedData(Intl.intl("Link-Path Flows"));
		
		public ResultsRoot() {
			super(Intl.intl("Results"));
			addAll(nodeZoneFlows,linkPathData);
		}
		
		@Override
		public void clear() {
			// super.clear() removes every child, including the two accumulators. They are
			// therefore emptied and added back, so they survive a clear with no data.
			super.clear();
			nodeZoneFlows.reset();
			linkPathData.reset();
			addAll(nodeZoneFlows,linkPathData);
		}
	}
	
	public static class SimulationRoot extends Composite<DataNode> implements DataNode {
		private static final long serialVersionUID=1;
		private final IPropertySet d_props=new PropertySet();
		
		public SimulationRoot(String name, String prjFilePath, PrjData prjInputData) {
			super(name);
			d_props.set(NodeProps.STR_PATH,prjFilePath);
			d_props.set(NodeProps.PRJDATA,prjInputData);
		}
	}
	
	public static class TextData extends NamedMerlinObj implements DataNode {
		private static final long serialVersionUID=1;
		private final IPropertySet d_props=new PropertySet();
		
		public TextData(String name, String fullPath, String content) {
			super(name);
			d_props.set(NodeProps.STR_PATH,fullPath);
			d_props.set(NodeProps.STR_CONTENT,content);
		}
		
		/**
		 * The unchecked cast assumes the value was stored under the same TypedProp. For example,
		 * get(NodeProps.STR_CONTENT) returns the String passed to the constructor.
		 */
		public <T> T get(TypedProp<T> prop) { 
			@SuppressWarnings("unchecked")
			T t=(T)d_props.get(prop);
			return t;
		}
		
		/**
		 * Text nodes expose no editable properties: the set is empty, writes are ignored and reads
		 * return null.
		 */
		@Override
		public Set<Object> getPropTypes(int options) {
			return Set.of();
		}
		
		@Override
		public <T> void setProperty(Object property, T value) {}
		
		@Override
		public Object getProperty(Object property) {
			return null;
		}
	}
	
	public static class XLogData extends TextData {
		private boolean d_hasErrors;
		
		public XLogData(String name, String fullPath, String content, int code) {
			super(name,fullPath,content);
			// Any non-zero code marks the log as having errors. For example, 0 means no errors,
			// and 1 or -1 means errors.
			d_hasErrors=code!=0;
		}
		
		public boolean hasErrors() { return d_hasErrors; }
	}
	
	public static class MergedData extends NamedMerlinObj implements DataNode {
		private static final long serialVersionUID=1;
		private DataTable d_table;
		
		public MergedData(String name) {
			super(name);
			reset();
		}
		
		public void reset() {
			d_table=DataTable.EMPTY;
		}
		
		/**
		 * The stored table is replaced by the result of append. Data therefore accumulates over
		 * repeated calls until reset() restores DataTable.EMPTY.
		 */
		public void appendData(DataTable dt) {
			d_table=d_table.append(dt);
		}
		
		public DataTable getData() { return d_table; }
		
		@Override
		public Set<Object> getPropTypes(int options) {
			return Set.of();
		}
		
		@Override
		public <T> void setProperty(Object property, T value) {
		}
		
		@Override
		public Object getProperty(Object property) {
			return null;
		}
	}
	
	public static class VisRoot extends Composite<DataNode> implements DataNode {
		private static final long serialVersionUID=1;
		
		public VisRoot(String name) {
			super(name);
		}
	}
	
	public static class VisLeaf extends NamedMerlinObj implements DataNode,IMerlinGeomSrc {
		private static final long serialVersionUID=1;
		private final static Color COLOR_DP=Color.MAGENTA;
		private final static Color COLOR_FLOW0=Color.GREEN;
		private final IPropertySet d_props=new PropertySet();
		/**
		 * The geometry is transient and built lazily in getGeom, so it is rebuilt from the stored
		 * properties after deserialisation.
		 */
		private transient IGeom d_geom;
		
		public VisLeaf(String name, UnitDouble dp, Point3d dpRoot, Vector3d dpDir,
				          UnitDouble flow0, Point3d flow0Root, Vector3d flow0Dir) {
			super(name);
			d_props.set(NodeProps.DP,dp);
			d_props.set(NodeProps.DP_ROOT,dpRoot);
			d_props.set(NodeProps.DP_DIR,dpDir);
			d_props.set(NodeProps.FLOW0,flow0);
			d_props.set(NodeProps.FLOW0_ROOT,flow0Root);
			d_props.set(NodeProps.FLOW0_DIR,flow0Dir);
			// A new leaf starts hidden until setVisible(true) or a VISIBILITY property write.
			d_props.set(NodeProps.IS_VISIBLE,false);
			d_geom=null;
		}
		
		@Override
		public DisplayGeom getDisplayGeom(IDisplayProps dprops) {
			PropsBuilder pb=new PropsBuilder();
			// The two edge styles are added in the same order as the segments grouped in getGeom:
			// magenta for the pressure-difference arrow, then green for the flow arrow.
			pb.add(new IPrimProps.Edge(COLOR_DP,6,IPrimProps.DEF_STIPPLE,0),1);
			pb.add(new IPrimProps.Edge(COLOR_FLOW0,6,IPrimProps.DEF_STIPPLE,0),1);			
			return new DisplayGeom(getGeom(),pb);
		}
		
		@Override
		public boolean isVisible() {
			return (Boolean)d_props.get(NodeProps.IS_VISIBLE);
		}
		
		@Override
		public void setVisible(boolean visible) {
			// The change event fires only when the value actually differs, so repeating the same
			// value notifies no one.
			if(visible!=isVisible()) {
				d_props.set(NodeProps.IS_VISIBLE,visible);
				changedEvt(this,EvdatorData.VISIBILITY);
			}
		}
		
		/**
		 * Geometry comes only from the stored arrow properties, so an external set is ignored.
		 */
		@Override public void setGeom(IGeomNode geom) {}
		@Override
		public IGeomNode getGeom() {
			// The grouped segments are built once and cached. Later calls wrap the same IGeom in a
			// new node.
			if(d_geom==null) {
				double offset=0.05;
				double lengthMult=2.5;
				
				// Two arrows, shifted to opposite sides of their direction so they don't overlap
				Point3d start=new Point3d((Point3d)d_props.get(NodeProps.DP_ROOT));
				Vector3d dir=new Vector3d((Vector3d)d_props.get(NodeProps.DP_DIR));
				// The direction is scaled by 2.5 before the end point is taken, so each arrow is
				// 2.5 times the length of its stored direction vector.
				dir.scale(lengthMult);
				Point3d end=Util3D.linePoint(start,dir,1);
				// The two arrows use opposite angles, so they are pushed 0.05 to opposite sides.
				// An arrow along +X moves by +0.05 in Y, and one along +X with -π/2 moves by -0.05
				// in Y.
				offset(Math.PI/2,offset,start,end);
				LineSeg dp=new LineSeg(start,end);
				
				start=new Point3d((Point3d)d_props.get(NodeProps.FLOW0_ROOT));
				dir=new Vector3d((Vector3d)d_props.get(NodeProps.FLOW0_DIR));
				dir.scale(lengthMult);
				end=Util3D.linePoint(start,dir,1);
				offset(-Math.PI/2,offset,start,end);
				LineSeg flow0=new LineSeg(start,end);
				
				d_geom=GeomUtil.group(dp,flow0);
			}
			return GeomNodeUtil.newNode(d_geom);
		}
		
		/**
		 * Normalises the segment vector, rotates it about +Z by angle to get a sideways direction
		 * in the XY plane, scales it to distMeters and shifts both points in place. If
		 * safeNormalize returns 0, the points are left where they are.
		 */
		private void offset(double angle, double distMeters, Point3d start, Point3d end) {
			Vector3d vec=Util3D.vector(start,end);
			if(Util3D.safeNormalize(vec,0)==0) { return; }
			vec=Util3D.rotate(vec,Util3D.VEC3D_ZPOS,angle);
			vec.scale(distMeters);
			start.add(vec);
			end.add(vec);
		}
		
		@Override
		public Set<Object> getPropTypes(int options) {
			// Only the name, visibility and the two values are exposed. The arrow roots and
			// directions stay internal.
			return Set.of(NamedMerlinObj.NAME,EvdatorData.VISIBILITY,NodeProps.DP,NodeProps.FLOW0);
		}
		
		@Override
		public <T> void setProperty(Object property, T value) {
			// Visibility and name go through their setters so that the change event and renaming
			// logic run. Any other property is written straight into d_props without an event.
			if(property==EvdatorData.VISIBILITY)
				setVisible((Boolean)value);
			else if(property==NamedMerlinObj.NAME)
				setName((String)value);
			else
				d_props.set((IPropertySet.Prop)property,value);
		}
	
		@Override
		public Object getProperty(Object property) {
			// Properties outside getPropTypes, such as DP_ROOT, return null even though they are
			// stored.
			if(property==EvdatorData.VISIBILITY) return isVisible();
			else if(property==NamedMerlinObj.NAME) return getName();
			else if(getPropTypes(0).contains(property))
				return d_props.get((IPropertySet.Prop)property);
			
			return null;
		}
	}
}
