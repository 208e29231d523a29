package evdator.feature.comps;

import thunderheadeng.util.GroupedSequence;

import evdator.data.EvdatorData;

/**
 * Keeps one part of the model data under its guid in EvdatorData.
 */
public interface IDataModel {
    /** Stores fresh data in a new EvdatorData. */
    void init(EvdatorData vd);

    /** Empties the data for File &gt; New. */
    void reset(EvdatorData vd);

    /** Takes the data loaded into src over into dest. */
    void loadFrom(EvdatorData src, EvdatorData dest);

    /** Adds the navigation tree roots, placed by order key. */
    void addTreeRoots(EvdatorData vd, GroupedSequence roots);

    /** Registers the EntryPointHelpers; called once at start. */
    void registerEntryPointData();
}
