package evdator.feature.flowpaths;

import java.util.Map;

import org.jscience.physics.units.NonSI;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.Pair;
import thunderheadeng.util.TypedProp;

import evdator.EvdatorApp;
import evdator.data.RestorableProperties;
import evdator.data.EvdatorData;
import evdator.data.schematics.elevators.ElevatorUtil;
import evdator.data.schematics.geom.ISchematicRoom;
import evdator.feature.comps.IPrjDataWriter;
import evdator.feature.weather.WeatherProps;
import evdator.feature.windprofiles.WindProfile;
import evdator.io.contamx.PrjData;

/**
 * IPrjDataWriter implementor. 
 * This writes air flow path data.
 */
public class FlowPathPrjWriter implements IPrjDataWriter {

	@Override
	public Order getOrder() {
		// Runs after the normal writers, because zones, flow elements, wind profiles and levels
		// are looked up in prjData below.
		return Order.AFTER_NORMAL;
	}
	
	
	/**
	 * Return zone index for a ISchematicRoom; -1 for the ambient zone.
	 * 
	 * @param room
	 * @return
	 */
	private int getZoneIndex(PrjData data, ISchematicRoom room) {
		// check the ambient zone; otherwise, find by looking through prjData.
		if(room.equals(FlowPath.AMBIENT_ZONE)) {
			return -1;
		}
		// The room must already have a zone in data, since nr is read without a null check.
		return data.findZone(room).nr;
	}
	
	/**
	 * Return the LA conversion multiplier
	 * 
	 * @param elem
	 * @return
	 */
	private double getMultiplier(FlowElement elem, UnitDouble multiplier) {
		// with no element, or if not LEAKAGE AREA, then use the unitless multiplier value
		if( elem != null && elem.get(FlowElement.POWERLAW_MODEL) == FlowElement.PowerlawModel.LEAKAGE_AREA ) {
			// For leakage area elements the multiplier is read as unitless, meters or square
			// meters, as chosen by LeakageAreaTypeInfo for the leakage type.
			FlowElement.LeakageAreaType laType = elem.get(FlowElement.LEAKAGE_AREA_TYPE);
			FlowElement.LeakageAreaTypeInfo laTypeInfo = new FlowElement.LeakageAreaTypeInfo(laType);
			return laTypeInfo.<Double>get(
				() -> multiplier.get(Unit.ONE),
				() -> multiplier.get(SI.METER),
				() -> multiplier.get(SI.METER.pow(2))
			);
			
		}
		
		return multiplier.get(Unit.ONE);
	}
	
	private int getWindProfileIndex(PrjData data,WindProfile windProf) {
		if(windProf !=null) {
			return data.findWindProfile(windProf).nr;
		}
		
		// no wind profile set: return 0
		
		return 0;
	}
	
	/**
	 * Flow element (air flow element) index.
	 * 
	 * @param flowElem flow element, may be null
	 * @return index of the air flow element, or -1 if none
	 */
	private int getFlowElementIndex(PrjData data,FlowElement flowElem) {
		if(flowElem != null) {
			return data.findAirFlowElem(flowElem).nr;
		}
		return -1;
	}
	
	/*
	 * Wind speed modifier from the weather terrain constant, roof/wall height
	 * and velocity profile exponent.
	 */
	private double getWindSpeedModifier(EvdatorData md) {
		RestorableProperties weather = (RestorableProperties) md.getComponentData("Weather.data");
		// modifier = C^2 * (H / 10 m)^(2a). For example C = 1, H = 20 m, a = 0.25 gives 2^0.5,
		// about 1.414.
		return Math.pow((double) weather.get(WeatherProps.localTerrainConst),2) * 
				Math.pow(((UnitDouble) weather.get(WeatherProps.roofWallHeight)).getValue(SI.METER)/10,2*(double) weather.get(WeatherProps.velocityProfileExpo));
	}
	
	
	/**
	 * From a FlowPath, get the inferred <code>int</code> flags.
	 * 
	 * @param fp flow path
	 * @return flags as an integer
	 */
	public static int getInferredFlags(FlowPath fp) {
		int flags = 0;
		// Bit 0x0001 marks an exterior path, and no other bits are set.
		if (fp.isExterior()) flags|= 0x0001;
		return flags;
	}

	

	@Override
	public void addPrjData(EvdatorApp app, EvdatorData md, Map<TypedProp, Object> scenario, PrjData prjData) {
		// Get the flow path root.
		FlowPathRoot root = (FlowPathRoot) md.getComponentData("flowpaths.data");
		
		// iterate through all flow paths and convert each to PrjData air flow paths
		for (FlowPath in : root.flatten(FlowPath.class)) {
			PrjData.AirFlowPath out = new PrjData.AirFlowPath(in);
					
			prjData.airFlowPathList.add(out);
			
			// set current, as defined by actual index:
			int npath = prjData.airFlowPathList.size();
			prjData.npath = npath;
			out.nr = npath;
			
			out.vntsDesc = in.getName();
			out.flags = getInferredFlags(in);
			
			Pair<ISchematicRoom,ISchematicRoom> zones = in.getZonesByDirection();
			// pzn and pzm follow the order from getZonesByDirection, and the ambient zone is
			// written as -1.
			out.pzn = getZoneIndex(prjData, zones.v1);
			out.pzm = getZoneIndex(prjData, zones.v2);
			
			/**
			 * Assign the flow element(air flow) and wind profile to input 
			 */
			out.pe = getFlowElementIndex(prjData, in.get(FlowPath.FLOW_ELEMENT));
			out.pw = getWindProfileIndex(prjData, in.get(FlowPath.WIND_PROFILE));
			out.pld = prjData.findLevel(ElevatorUtil.getFloor(md, in.get(FlowPath.START_COMP))).nr;
			
			out.relHt = in.getRelativeElevation().getValue(SI.METER);
			out.mult = getMultiplier(in.getFlowElement(),in.getMultiplier());
			
			boolean exterior = FlowPath.isExterior(zones);
			out.wPset = exterior ? in.get(FlowPath.WIND_PRESSURE).getValue(SI.PASCAL) : 0.0d;
			// Only exterior paths with a wind profile get a wind speed modifier.
			out.wPmod = exterior && out.pw != 0 ? getWindSpeedModifier(md) : 0.0d;
			// Interior paths get an azimuth of -1.
			out.wazm  = exterior ? in.getWallAzimuth().getValue(NonSI.DEGREE_ANGLE) : -1.0d;
			
			out.u_Ht = 0; out.u_XY = 0; out.u_dp = 0; out.u_F = 0;		
		}
	}
 }
