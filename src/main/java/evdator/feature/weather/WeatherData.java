package evdator.feature.weather;

import thunderheadeng.util.GroupedSequence;

import evdator.data.EvdatorData;
import evdator.data.RestorableProperties;
import evdator.feature.comps.IDataModel;

/**
 * Keeps the weather properties (WeatherProps keys) under "Weather.data".
 */
public class WeatherData implements IDataModel {
	public static final String GUID = "Weather.data";

	@Override
	public void init(EvdatorData vd) {
		vd.setComponentData(GUID, new RestorableProperties());
	}

	@Override
	public void reset(EvdatorData vd) {
		init(vd);
	}

	@Override
	public void loadFrom(EvdatorData src, EvdatorData dest) {
		dest.setComponentData(GUID, src.getComponentData(GUID));
	}

	@Override
	public void addTreeRoots(EvdatorData vd, GroupedSequence roots) {
		// The weather is not shown in the tree.
	}

	@Override
	public void registerEntryPointData() {
		// Nothing of the weather is shown, so it needs no entry point.
	}
}
