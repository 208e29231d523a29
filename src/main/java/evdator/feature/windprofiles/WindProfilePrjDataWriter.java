/*
 * Copies the wind profiles of the model's root into the project data's wind profile list, with
 * each profile's description, fit type and points as parallel angle and coefficient arrays.
 */
package evdator.feature.windprofiles;

import java.util.Map;

import org.jscience.physics.units.Unit;

import thunderheadeng.util.TypedProp;

import evdator.EvdatorApp;
import evdator.data.EvdatorData;
import evdator.data.value.PiecewiseFunction1d;
import evdator.feature.comps.IPrjDataWriter;
import evdator.io.contamx.PrjData;

/**
 * Writes each wind profile, numbered from 1 in root order, with its fit type and points.
 */
class WindProfilePrjDataWriter implements IPrjDataWriter {

    @Override
    public void addPrjData(EvdatorApp app, EvdatorData md, Map<TypedProp, Object> scenario, PrjData prjData) {
        // The root is read from the component data stored under the feature's GUID and cast to
        // WindProfileRoot.
        WindProfileRoot root = (WindProfileRoot) md.getComponentData(WindProfileFeature.GUID);
        for (WindProfile in : root.flatten(WindProfile.class)) {
            PrjData.WindProfile out = PrjData.add(prjData.windProfileList, new PrjData.WindProfile(in), in.getName());
            out.desc = in.get(WindProfile.DESC);
            // CURVE1, CURVE2, CURVE3 are written as 1, 2, 3.
            out.type = in.get(WindProfile.GRAPH_TYPE).ordinal() + 1;
            // The function is converted to piecewise form in plain units; entry i's x goes to
            // angles[i] and its y to coefs[i], so both arrays always have the same length.
            PiecewiseFunction1d func = in.get(WindProfile.FUNC).toPiecewise(Unit.ONE);
            out.angles = new double[func.entries.length];
            out.coefs = new double[func.entries.length];
            for (int i = 0; i < func.entries.length; i++) {
                out.angles[i] = func.entries[i].x.getValue(Unit.ONE);
                out.coefs[i] = func.entries[i].y.getValue(Unit.ONE);
            }
        }
    }
}
