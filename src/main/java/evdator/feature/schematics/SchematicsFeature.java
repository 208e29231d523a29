/*
 * Sets up the schematics feature. create builds a composite data model for the level root under
 * GUID, with default entry points for the root and Level nodes and no icons, and pairs it with a
 * writer that adds every level's zones to the PRJ data.
 */
package evdator.feature.schematics;

import java.util.Map;

import thunderheadeng.util.TypedProp;

import evdator.EvdatorApp;
import evdator.data.EvdatorData;
import evdator.data.schematics.Level;
import evdator.data.schematics.SchematicRoot;
import evdator.data.schematics.geom.SchematicRoom;
import evdator.feature.Feature;
import evdator.feature.comps.DefaultCompositeDataModel;
import evdator.feature.comps.IPrjDataWriter;
import evdator.io.contamx.PrjData;

/**
 * The levels and their zones: the data model under "schematics.data" and the zone writer.
 */
public class SchematicsFeature {
	public static final String GUID = "schematics.data";

	/**
	 * Writes each zone of each level; the levels must be in prjData already.
	 */
	public static class ZonePrjWriter implements IPrjDataWriter {
		@Override
		public void addPrjData(EvdatorApp app, EvdatorData md, Map<TypedProp, Object> scenario, PrjData prjData) {
			// Goes through the root's members level by level, so zones are written grouped by
			// level in member order.
			for (Level level : ((SchematicRoot) md.getComponentData(GUID)).getMembers()) {
				for (SchematicRoom room : level.getMembers()) {
					PrjData.Zone zone = PrjData.add(prjData.zoneList, new PrjData.Zone(room), room.getName());
					// findLevel looks up the level written earlier, and its number becomes the
					// zone's level number pl.
					zone.pl = prjData.findLevel(level).nr;
				}
			}
		}
	}

	public static Feature create() {
		DefaultCompositeDataModel<SchematicRoot, Level> dataModel = new DefaultCompositeDataModel<>(SchematicRoot::new, GUID, 10);
		dataModel.addDefaultRootEP(SchematicRoot.class, null);
		dataModel.addDefaultNodeEP(Level.class, null);
		return new Feature(dataModel, new ZonePrjWriter());
	}
}
