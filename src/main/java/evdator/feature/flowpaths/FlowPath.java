/*
 * Holds one flow path's settings: three zone slots (start, end, and the zone whose level holds the
 * path) in a transient array, and every other value in a PropertySet. get and set route each
 * TypedProp to one store or the other by looking it up in TOPOLOGY, and getProperty and
 * setProperty go through them for the keys in PROP_TYPES. Because the array is transient, default
 * serialization skips it, so the zones are saved only through writeTopology and readTopology.
 * clone, getRestoreObj and restoreFrom clone both stores.
 */
package evdator.feature.flowpaths;

import java.awt.Color;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.vecmath.Point3d;

import org.jscience.physics.units.NonSI;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.Pair;
import thunderheadeng.util.PropertySet;
import thunderheadeng.util.TypedProp;

import evdator.Intl;
import evdator.data.ICompElement;
import evdator.data.IRestorable;
import evdator.data.NamedMerlinObj;
import evdator.data.schematics.ISchematicObj;
import evdator.data.schematics.geom.ISchematicRoom;
import evdator.data.schematics.geom.SchematicRoom;
import evdator.feature.windprofiles.WindProfile;

/**
 * Flow path between two zones, or a zone and AMBIENT_ZONE. Its zones (the topology) are written
 * and read by its root through writeTopology/readTopology; all other values live in a PropertySet.
 */
public class FlowPath extends NamedMerlinObj implements ICompElement, ISchematicObj, IRestorable {
	private static final long serialVersionUID = 1L;

	/** The outside; in no level. */
	public static final ISchematicRoom AMBIENT_ZONE = new SchematicRoom(Intl.intl("Ambient"));

	public static final TypedProp<FlowElement> FLOW_ELEMENT = new TypedProp<>("FlowPath.FLOW_ELEMENT", FlowElement.class);
	public static final TypedProp<WindProfile> WIND_PROFILE = new TypedProp<>("FlowPath.WIND_PROFILE", WindProfile.class);
	public static final TypedProp<ISchematicRoom> START_ZONE = new TypedProp<>("FlowPath.START_ZONE", ISchematicRoom.class);
	public static final TypedProp<ISchematicRoom> END_ZONE = new TypedProp<>("FlowPath.END_ZONE", ISchematicRoom.class);
	/** The zone (never ambient) whose level holds the path. */
	public static final TypedProp<ISchematicRoom> START_COMP = new TypedProp<>("FlowPath.START_COMP", ISchematicRoom.class);
	/** True when positive flow goes from START_ZONE to END_ZONE. */
	public static final TypedProp<Boolean> DIRECTION = new TypedProp<>("FlowPath.DIRECTION", true);
	/**
	 * MULTIPLIER is used only while this is true; otherwise getMultiplier returns 1.
	 */
	public static final TypedProp<Boolean> OVERWRITE_MULTIPLIER = new TypedProp<>("FlowPath.OVERWRITE_MULTIPLIER", false);
	public static final TypedProp<UnitDouble> MULTIPLIER = new TypedProp<>("FlowPath.MULTIPLIER", new UnitDouble(1, Unit.ONE));
	public static final TypedProp<UnitDouble> RELATIVE_ELEVATION = new TypedProp<>("FlowPath.RELATIVE_ELEVATION", new UnitDouble(0, SI.METER));
	public static final TypedProp<Color> COLOR = new TypedProp<>("FlowPath.COLOR", Color.GRAY);
	public static final TypedProp<Boolean> OVERWRITE_COLOR = new TypedProp<>("FlowPath.OVERWRITE_COLOR", false);
	public static final TypedProp<Boolean> CONSTANT_WIND_PRESSURE = new TypedProp<>("FlowPath.CONSTANT_WIND_PRESSURE", true);
	public static final TypedProp<UnitDouble> WIND_PRESSURE = new TypedProp<>("FlowPath.WIND_PRESSURE", new UnitDouble(0, SI.PASCAL));
	public static final TypedProp<UnitDouble> WALL_AZIMUTH = new TypedProp<>("FlowPath.WALL_AZIMUTH", new UnitDouble(0, NonSI.DEGREE_ANGLE));
	/** Plan position (x, y in m, z 0). */
	public static final TypedProp<Point3d> LOCATION = new TypedProp<>("FlowPath.LOCATION", new Point3d());

	/**
	 * The order matches d_topo's slots: a key's index in this list is its array index, and every
	 * other key goes to d_props.
	 */
	private static final List<TypedProp<ISchematicRoom>> TOPOLOGY = List.of(START_ZONE, END_ZONE, START_COMP);
	/**
	 * Keys handled here in getProperty and setProperty; any other key goes to the superclass. The
	 * linked set keeps this order for getPropTypes.
	 */
	private static final Set<Object> PROP_TYPES = new LinkedHashSet<>(List.of(FLOW_ELEMENT, WIND_PROFILE, START_ZONE, END_ZONE,
			START_COMP, DIRECTION, OVERWRITE_MULTIPLIER, MULTIPLIER, RELATIVE_ELEVATION, COLOR, OVERWRITE_COLOR,
			CONSTANT_WIND_PRESSURE, WIND_PRESSURE, WALL_AZIMUTH, LOCATION));

	private PropertySet d_props = new PropertySet();
	/** START_ZONE, END_ZONE, START_COMP in TOPOLOGY order. */
	private transient ISchematicRoom[] d_topo;

	public FlowPath(String name, ISchematicRoom from, ISchematicRoom to) {
		super(name);
		// START_COMP takes the end zone when the path starts at AMBIENT_ZONE, which is in no
		// level. For example, (AMBIENT_ZONE, roomA) gives {AMBIENT_ZONE, roomA, roomA}. from must
		// not be null, because equals is called on it.
		d_topo = new ISchematicRoom[] {from, to, from.equals(AMBIENT_ZONE) ? to : from};
	}

	/** The topology keys read the zones; WIND_PROFILE is null while the wind pressure is constant. */
	@SuppressWarnings("unchecked")
	public <T> T get(TypedProp<T> prop) {
		// indexOf compares with equals, so a key reads a zone only if it equals one of the three
		// constants.
		int i = TOPOLOGY.indexOf(prop);
		if (i >= 0) return (T) d_topo[i];
		// Checked before the property set, so a stored profile is hidden, not cleared, while the
		// pressure is constant.
		if (prop.equals(WIND_PROFILE) && get(CONSTANT_WIND_PRESSURE)) return null;
		return (T) d_props.get(prop);
	}

	public <T> void set(TypedProp<T> prop, T value) {
		int i = TOPOLOGY.indexOf(prop);
		// Zone keys bypass the property set; a value that is not an ISchematicRoom fails the cast
		// here.
		if (i >= 0) d_topo[i] = (ISchematicRoom) value;
		else d_props.set(prop, value);
		// Both stores fire a change event that names the key.
		changedEvt(prop);
	}

	public FlowElement getFlowElement() {
		return get(FLOW_ELEMENT);
	}

	public UnitDouble getRelativeElevation() {
		return get(RELATIVE_ELEVATION);
	}

	public UnitDouble getWallAzimuth() {
		return get(WALL_AZIMUTH);
	}

	/** The multiplier (1 unless OVERWRITE_MULTIPLIER) in its element's unit: items, m or m². */
	public UnitDouble getMultiplier() {
		FlowElement fe = getFlowElement();
		// The unit is ONE with no element or with any model other than LEAKAGE_AREA; for leakage
		// area, the element's leakage type info picks one of the three supplied units.
		Unit unit = fe == null || fe.get(FlowElement.POWERLAW_MODEL) != FlowElement.PowerlawModel.LEAKAGE_AREA ? Unit.ONE
				: new FlowElement.LeakageAreaTypeInfo(fe.get(FlowElement.LEAKAGE_AREA_TYPE)).get(() -> Unit.ONE, () -> SI.METER, () -> SI.METER.pow(2));
		// Only MULTIPLIER's number is kept, and the element's unit replaces its stored one. For
		// example, OVERWRITE_MULTIPLIER false gives 1, and true with MULTIPLIER 2.5 gives 2.5 in
		// the picked unit.
		return new UnitDouble(get(OVERWRITE_MULTIPLIER) ? get(MULTIPLIER).getValue() : 1, unit);
	}

	/** (from, to) zones in the direction of positive flow. */
	public Pair<ISchematicRoom, ISchematicRoom> getZonesByDirection() {
		// DIRECTION false swaps the pair: START_ZONE A and END_ZONE B give (B, A). START_COMP
		// plays no part.
		return get(DIRECTION) ? new Pair<>(d_topo[0], d_topo[1]) : new Pair<>(d_topo[1], d_topo[0]);
	}

	public boolean isExterior() {
		return isExterior(getZonesByDirection());
	}

	public static boolean isExterior(Pair<ISchematicRoom, ISchematicRoom> zones) {
		// Exterior when either end is AMBIENT_ZONE, whatever the direction; equals is called on
		// both zones, so neither may be null.
		return zones.v1.equals(AMBIENT_ZONE) || zones.v2.equals(AMBIENT_ZONE);
	}

	@Override
	public Set<Object> getPropTypes(int options) {
		// The superclass types come first, then this class's keys; the set drops duplicates.
		Set<Object> types = new LinkedHashSet<>(super.getPropTypes(options));
		types.addAll(PROP_TYPES);
		return types;
	}

	@Override
	public Object getProperty(Object property) {
		// Answers with the effective value from getMultiplier, so a reader sees 1 while
		// OVERWRITE_MULTIPLIER is false, whereas setProperty stores the raw value.
		if (property.equals(MULTIPLIER)) return getMultiplier();
		return PROP_TYPES.contains(property) ? get((TypedProp<?>) property) : super.getProperty(property);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> void setProperty(Object property, T value) {
		if (PROP_TYPES.contains(property)) set((TypedProp<T>) property, value);
		else super.setProperty(property, value);
	}

	/** Writes the zones; the ambient zone as null, so it reads back as AMBIENT_ZONE. */
	@Override
	public void writeTopology(ObjectOutputStream out) throws IOException {
		// The comparison is by identity, so only the AMBIENT_ZONE instance itself is written as
		// null. Exactly three objects are written, matching readTopology's loop.
		for (ISchematicRoom zone : d_topo) out.writeObject(zone == AMBIENT_ZONE ? null : zone);
	}

	@Override
	public void readTopology(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// A new array, because the transient field is null after default deserialization.
		d_topo = new ISchematicRoom[3];
		for (int i = 0; i < 3; i++) {
			Object zone = in.readObject();
			// Null maps back to the shared AMBIENT_ZONE instance, so identity checks against it,
			// as in writeTopology, keep working.
			d_topo[i] = zone == null ? AMBIENT_ZONE : (ISchematicRoom) zone;
		}
	}

	@Override
	public void restoreFrom(Object obj) {
		super.restoreFrom(obj);
		// Other types get only the superclass restore.
		if (!(obj instanceof FlowPath)) return;
		d_props = ((FlowPath) obj).d_props.clone();
		// The zone array is cloned, not shared, so this path and the snapshot never write to the
		// same array.
		d_topo = ((FlowPath) obj).d_topo.clone();
		// One change event with no key, since any value may have changed.
		changedEvt();
	}

	@Override
	public Object getRestoreObj() {
		return clone();
	}

	@Override
	public Object clone() {
		// Both stores are cloned after super.clone, so the copy does not use this path's zone
		// array.
		FlowPath path = (FlowPath) super.clone();
		path.d_props = d_props.clone();
		path.d_topo = d_topo.clone();
		return path;
	}
}
