/*
 * Adapts a BiConsumer to AMerlinOp, so an operation can be written as a lambda; run passes the app
 * and data straight to it.
 */
package evdator.actions;

import java.util.function.BiConsumer;

import evdator.EvdatorApp;
import evdator.data.EvdatorData;

/**
 * An operation given as a function.
 */
public class MerlinOpImpl extends AMerlinOp {
	private final BiConsumer<EvdatorApp,EvdatorData> d_run;
	
	public MerlinOpImpl(BiConsumer<EvdatorApp,EvdatorData> run) { d_run=run; }
	
	@Override
	public void run(EvdatorApp app, EvdatorData md) { d_run.accept(app,md); }
}
