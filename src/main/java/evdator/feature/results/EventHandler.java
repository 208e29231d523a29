/*
 * Observes simulation events and keeps the results tree in step. Each event is handled later on
 * the AWT event thread as an AMerlinOp run through UIHook, and each handler works under the data
 * write lock. At batch begin the tree is cleared. Each completed run's output is loaded and added
 * as a child. At batch end the first SimulationRoot found is made visible.
 */
package evdator.feature.results;

import java.awt.EventQueue;
import java.util.Optional;

import thunderheadeng.util.Events;
import thunderheadeng.util.IEventObserver;

import evdator.EvdatorApp;
import evdator.actions.AMerlinOp;
import evdator.actions.UIHook;
import evdator.data.EvdatorData;
import evdator.feature.EvdatorEvents;

class EventHandler implements IEventObserver {
	private final ResultsDataComp d_dataComp;
	
	public EventHandler(ResultsDataComp dataComp) {
		d_dataComp=dataComp;
	}

	@Override
	public void update(Events events) {
		events
		.getEvents(EvdatorEvents.class)
		.getChanges()
		.forEach(obj->{
			if(obj instanceof EvdatorEvents.SimulationComplete evt) {
				// invokeLater moves the handling onto the event dispatch thread. The pattern
				// variable evt is captured, so each completion keeps its own event data.
				EventQueue.invokeLater(()->UIHook.run(null,"results.EventHandler.SimulationComplete",new AMerlinOp() {
					public void run(EvdatorApp app, EvdatorData md) { handleSimulationComplete(app,md,evt); }
				},0));
			} else if(obj instanceof EvdatorEvents.SimulationBatchBegin) {
				EventQueue.invokeLater(()->UIHook.run(null,"results.EventHandler.SimulationBatchBegin",new AMerlinOp() {
					public void run(EvdatorApp app, EvdatorData md) { handleBatchBegin(app,md); }
				},0));
			} else if(obj instanceof EvdatorEvents.SimulationBatchEnd) {
				EventQueue.invokeLater(()->UIHook.run(null,"results.EventHandler.BatchEnd",new AMerlinOp() {
					public void run(EvdatorApp app, EvdatorData md) { handleBatchEnd(app,md); }
				},0));
			}
		});
	}
	
	private void handleBatchBegin(EvdatorApp app, EvdatorData data) {
		try(EvdatorData.WriteLock lock=data.lockWrite()) {
			((DataNode.ResultsRoot)data.getComponentData(ResultsDataComp.GUID)).clear();
		}
	}
	
	private void handleBatchEnd(EvdatorApp app, EvdatorData data) {
		try(EvdatorData.WriteLock lock=data.lockWrite()) {
			// If the batch produced no SimulationRoot, the Optional is empty and visibility is
			// left unchanged.
			Optional<DataNode.SimulationRoot> firstResult=
				((DataNode.ResultsRoot)data.getComponentData(ResultsDataComp.GUID)).flatten(DataNode.SimulationRoot.class)
				.stream()
				.findFirst();
			
			if(firstResult.isPresent()) {
				firstResult.get().setProperty(EvdatorData.VISIBILITY,true);
			}
		}
	}
	
	private void handleSimulationComplete(EvdatorApp app, EvdatorData data, EvdatorEvents.SimulationComplete evt) {
		// The root is looked up before the lock is taken. Only loading and adding happen under the
		// write lock.
		DataNode.ResultsRoot root=(DataNode.ResultsRoot)data.getComponentData(ResultsDataComp.GUID);
		
		try(EvdatorData.WriteLock lock=data.lockWrite()) {
			// The run's project data, file and exit code are passed in, along with both shared
			// merged nodes, and the returned node is attached under the results root.
			DataNode output=OutputDataReader.loadSimulationOutput(evt.prjData,evt.prjFile,
					evt.code,root.linkPathData,root.nodeZoneFlows);
			root.add(output);
		}
	}
	
}
