/*
 * Holds the typed property keys used by the results nodes' property sets. Each key pairs a string
 * id with a value class, so reads through a key give back the matching type.
 */
package evdator.feature.results;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.TypedProp;

import evdator.io.contamx.PrjData;

public class NodeProps {
	public static final TypedProp<PrjData> PRJDATA=new TypedProp<>("prjdata.input",PrjData.class);
	public static final TypedProp<String> STR_PATH=new TypedProp<>("output.file.path",String.class);
	public static final TypedProp<DataTable> TABLE_NZFLOW=new TypedProp<>("output.dt.nzflow",DataTable.class);
	public static final TypedProp<DataTable> TABLE_LINKPATH=new TypedProp<>("output.dt.linkpath",DataTable.class);
	public static final TypedProp<String> STR_CONTENT=new TypedProp<>("output.file.content",String.class);
	
		/**
		 * The value, anchor point and direction of each VisLeaf arrow: DP is the pressure
		 * difference and FLOW0 is the flow.
		 */
		public static final TypedProp<UnitDouble> DP=new TypedProp<>("output.dp",UnitDouble.class);
		public static final TypedProp<Point3d> DP_ROOT=new TypedProp<>("output.dp.root",Point3d.class);
		public static final TypedProp<Vector3d> DP_DIR=new TypedProp<>("output.dp.dir",Vector3d.class);
		public static final TypedProp<UnitDouble> FLOW0=new TypedProp<>("output.flow0",UnitDouble.class);
		public static final TypedProp<Point3d> FLOW0_ROOT=new TypedProp<>("output.flow0.root",Point3d.class);
		public static final TypedProp<Vector3d> FLOW0_DIR=new TypedProp<>("output.flow0.dir",Vector3d.class);
		
		/**
		 * Stored as a Boolean object, which VisLeaf.isVisible unboxes when read.
		 */
		public static final TypedProp<Boolean> IS_VISIBLE=new TypedProp<>("output.visible",Boolean.class);
}
