package evdator.feature.comps;

import java.util.Map;

import thunderheadeng.util.TypedProp;

import evdator.EvdatorApp;
import evdator.data.EvdatorData;
import evdator.io.contamx.PrjData;

/**
 * Adds its part of the model to the PrjData of a simulation run.
 */
public interface IPrjDataWriter {
    /** Writers run in this order: all NORMAL ones before the AFTER_NORMAL ones. */
    enum Order { NORMAL, AFTER_NORMAL }

    default Order getOrder() {
        return Order.NORMAL;
    }

    void addPrjData(EvdatorApp app, EvdatorData md, Map<TypedProp, Object> scenario, PrjData prjData);
}
