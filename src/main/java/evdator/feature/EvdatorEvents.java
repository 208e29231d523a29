package evdator.feature;

import java.io.File;

import evdator.io.contamx.PrjData;

/**
 * Events posted on the EvdatorEvents.class channel around a simulation run.
 */
public final class EvdatorEvents {
	private EvdatorEvents() {}

	/** Posted before a batch of simulation runs starts. */
	public static class SimulationBatchBegin {}

	/** Posted after the last run of a batch completed. */
	public static class SimulationBatchEnd {}

	/** Posted when one solver run ended, with the solver's exit code. */
	public static class SimulationComplete {
		public final PrjData prjData;
		public final File prjFile;
		public final int code;

		public SimulationComplete(PrjData prjData, File prjFile, int code) {
			this.prjData = prjData;
			this.prjFile = prjFile;
			this.code = code;
		}
	}
}
