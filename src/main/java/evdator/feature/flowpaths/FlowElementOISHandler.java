/*
 * Input-stream hook for flow elements. It makes no version updates and returns false for any
 * version. It maps the stored class name of the old Default enum, at VER_0202, to the legacy class
 * that reads it.
 */
package evdator.feature.flowpaths;

import thunderheadeng.io.LegacyDictionary;
import thunderheadeng.util.WarningReport;

import evdator.data.EvdatorData;
import evdator.io.IInputStreamFeatureHandler;
import evdator.io.EvdatorIO;
import evdator.io.EvdatorOIS;

/**
 * Input stream handler for flow elements; registers legacy classes.
 */
public class FlowElementOISHandler implements IInputStreamFeatureHandler {
	@Override
	public boolean applyVersionUpdates(int ver, EvdatorOIS.DecisionMaker responseHandler, WarningReport warns, EvdatorData vd) {
		return false;
	}

	@Override
	public void registerLegacyClass(LegacyDictionary dict) {
		dict.addLegClass(EvdatorIO.Version.VER_0202.num, "evdator.feature.flowpaths.FlowElementRoot$Default", evdator.legacy.v0201.feature.flowpaths.FlowElementRoot.Default.class);
	}
}
