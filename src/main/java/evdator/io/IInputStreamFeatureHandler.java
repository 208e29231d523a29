package evdator.io;

import thunderheadeng.io.LegacyDictionary;
import thunderheadeng.util.WarningReport;

import evdator.data.EvdatorData;

/**
 * A feature's part in reading model files: its legacy classes, and updates after a load.
 */
public interface IInputStreamFeatureHandler {
	/**
	 * Brings data read from a file of version ver up to date.
	 * @return whether anything was changed
	 */
	boolean applyVersionUpdates(int ver, EvdatorOIS.DecisionMaker responseHandler, WarningReport warns, EvdatorData vd);

	void registerLegacyClass(LegacyDictionary dict);
}
