/*
 * Assembles the results feature from its data component, scene item, actions, selection ribbon and
 * event handler, after registering an error check for log nodes.
 */
package evdator.feature.results;

import static evdator.Intl.intl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import evdator.EntryPointHelper;
import evdator.data.schematics.SimError;
import evdator.feature.Feature;

public class ResultsFeature {

    public static Feature create() {
        ResultsDataComp dataComp = new ResultsDataComp();
        EntryPointHelper<DataNode.XLogData> epHelper = new EntryPointHelper<>(DataNode.XLogData.class);
        // The check returns one critical results error that points at the log node when it reports
        // errors, and an empty list otherwise.
        epHelper.getErrors = (vd, xLog)-> {
            List<SimError> errors = new ArrayList<>();
            if(xLog.hasErrors()) {
                String error = intl("Problems were encountered while running CONTAM.");
                String fix = intl("Inspect the .xlog file to determine the problem.");
                errors.add(new SimError(SimError.Level.CRITICAL, error, fix, Arrays.asList(xLog), SimError.Type.RESULTS));
            }
            return errors;
        };
        // Registration happens on each call to create.
        epHelper.register();

        return new Feature(dataComp, new ResultsSceneItem(), new OpenFileAction(), new ShowResultsAction(),
                new SelectionRibbon(), new EventHandler(dataComp));
    }
}
