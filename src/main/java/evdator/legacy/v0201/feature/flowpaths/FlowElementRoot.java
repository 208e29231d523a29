package evdator.legacy.v0201.feature.flowpaths;

/**
 * Reads the default flow element types of files before version 202. EvdatorOIS turns each
 * constant into the current FlowElementRoot.Default constant of the same name.
 */
public class FlowElementRoot {
	/** The default flow element types as version 201 stored them. */
	public enum Default { AREA_AREA, AREA_ITEM, STAIRWELL, SHAFT, ORIFICE }
}
