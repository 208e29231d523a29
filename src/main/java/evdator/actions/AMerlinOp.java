package evdator.actions;

import java.util.ArrayList;
import java.util.List;

import evdator.EvdatorApp;
import evdator.data.EvdatorData;

/**
 * An operation on the model. Its enabled state is handed on to the UIHooks bound to it.
 */
public abstract class AMerlinOp {
	final List<UIHook> hooks=new ArrayList<>();
	private boolean d_enabled=true;
	
	public abstract void run(EvdatorApp app, EvdatorData md);
	
	public void setEnabled(boolean enabled) {
		d_enabled=enabled;
		for(UIHook h:hooks) h.setEnabled(enabled);
	}
	
	public boolean isEnabled() { return d_enabled; }
}
