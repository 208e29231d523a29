/*
 * Adds one PRJ air flow element for each flow element under the flow element root, registered
 * under the element's name. It copies the description, and takes the coefficient and exponent from
 * the element's own getters, so the element's model decides them.
 */
package evdator.feature.flowpaths;

import java.util.Map;

import thunderheadeng.util.TypedProp;

import evdator.EvdatorApp;
import evdator.data.EvdatorData;
import evdator.feature.comps.IPrjDataWriter;
import evdator.io.contamx.PrjData;

/**
 * Writes each flow element into the PRJ data's air flow elements.
 */
public class FlowElementPrjWriter implements IPrjDataWriter {

	@Override
	public void addPrjData(EvdatorApp app, EvdatorData md, Map<TypedProp, Object> scenario, PrjData prjData) {
		FlowElementRoot root = (FlowElementRoot) md.getComponentData(FlowElementData.GUID);
		for (FlowElement in : root.flatten(FlowElement.class)) {
			PrjData.AirFlowElem out = PrjData.add(prjData.airFlowElemList, new PrjData.AirFlowElem(in), in.getName());
			out.desc = in.get(FlowElement.DESC);
			out.coef = in.getFlowCoefficient();
			out.expt = in.getFlowExponent();
		}
	}
}
