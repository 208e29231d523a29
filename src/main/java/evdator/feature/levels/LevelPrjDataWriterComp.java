/*
 * Adds one PRJ level for each level in the schematics root, under the level's name. Its reference
 * height comes from the level's elevation and its height from the level's height, both converted
 * to metres. The zone writer looks levels up in prjData, so this output must come first.
 */
package evdator.feature.levels;

import java.util.Map;

import org.jscience.physics.units.SI;

import thunderheadeng.util.TypedProp;

import evdator.EvdatorApp;
import evdator.data.EvdatorData;
import evdator.data.schematics.Level;
import evdator.data.schematics.SchematicRoot;
import evdator.feature.comps.IPrjDataWriter;
import evdator.feature.schematics.SchematicsFeature;
import evdator.io.contamx.PrjData;

/**
 * Writes each level into the PRJ data's levels.
 */
public class LevelPrjDataWriterComp implements IPrjDataWriter {

	@Override
	public void addPrjData(EvdatorApp app, EvdatorData md, Map<TypedProp, Object> scenario, PrjData prjData) {
		SchematicRoot root = (SchematicRoot) md.getComponentData(SchematicsFeature.GUID);
		for (Level in : root.flatten(Level.class)) {
			PrjData.Level out = PrjData.add(prjData.levelList, new PrjData.Level(in), in.getName());
			out.refht = in.getElevation().getValue(SI.METER);
			out.delht = in.getHeight().getValue(SI.METER);
		}
	}
}
