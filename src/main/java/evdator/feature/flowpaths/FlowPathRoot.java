/*
 * Holds the project's flow paths as a composite and hands out unique default names from a
 * NameGenerator. Serialization writes the default fields, then each deep ISchematicObj member's
 * topology; reading repeats that order so the stream stays aligned.
 */
package evdator.feature.flowpaths;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import thunderheadeng.util.NameGenerator;

import evdator.Intl;
import evdator.data.Composite;
import evdator.data.schematics.ISchematicObj;

class FlowPathRoot extends Composite<FlowPath> {
	
	private static final long serialVersionUID = 1L;
	
	public FlowPathRoot() {
		super(Intl.intl("Flow Paths"));
	}
	
	private NameGenerator d_nameGen = new NameGenerator(Intl.intl("flowpath"));
	
	/**
	 * Registers each name, so the next call gives a different one.
	 */
	public String nextName() {
		String name = d_nameGen.generateName();
		d_nameGen.registerName(name);
		return name;
	}

	/**
	 * Clears members and the name history, so numbering restarts.
	 */
	public void reset() {
		clear();
		d_nameGen.reset();
	}
	
	@Override
	public void restoreFrom(Object obj) {
		super.restoreFrom(obj);
		// Name history is copied only from another FlowPathRoot.
		if (!(obj instanceof FlowPathRoot)) return;
		FlowPathRoot root = (FlowPathRoot)obj;
		d_nameGen = root.d_nameGen;
	}
	
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// Read default serialization
		in.defaultReadObject();
		
		// Must visit members in the same order as writeObject.
		for (ISchematicObj obj : getDeepMembers(ISchematicObj.class)) {
			obj.readTopology(in);
		}
	}
	
	private void writeObject(ObjectOutputStream out) throws IOException {
		// Write default serialization
		out.defaultWriteObject();
		
		for (ISchematicObj obj : getDeepMembers(ISchematicObj.class)) {
			obj.writeTopology(out);
		}
	}
}
