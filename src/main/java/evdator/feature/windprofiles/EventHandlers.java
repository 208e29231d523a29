package evdator.feature.windprofiles;

import thunderheadeng.gui.IDomainObject;
import thunderheadeng.util.IEventObserver;
import thunderheadeng.util.IEventRecord;

import evdator.data.EvdatorData;

/**
 * Event observers of the wind profile feature.
 */
class EventHandlers {
    /**
     * Recomputes the enabled state of the edit hook when the selection changes or a model is reset
     * or loaded.
     */
    static IEventObserver onSelectionChanged() {
        return events -> {
            IEventRecord<IDomainObject> changelog = events.getEvents(IDomainObject.class);
            if (changelog.containsChange(EvdatorData.SELECTION_CHANGED) || changelog.containsChange(EvdatorData.MODEL_RESET)
                    || changelog.containsChange(EvdatorData.MODEL_LOADED)) {
                EditWindProfileOp.updateEnabled();
            }
        };
    }
}
