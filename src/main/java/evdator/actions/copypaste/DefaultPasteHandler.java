/*
 * Pastes copied elements into their root composite when that root is of the class given at
 * construction. The whole paste is one undo group and runs under one write lock, so observers get
 * a single batch of changes.
 */
package evdator.actions.copypaste;

import java.util.Collection;

import evdator.EntryPointHelper;
import evdator.Intl;
import evdator.actions.Undo;
import evdator.data.Composite;
import evdator.data.EvdatorData;
import evdator.data.ICompElement;
import evdator.data.NamedMerlinObj;

/**
 * Pastes clones of the objects whose root composite is of one class into the model's root,
 * renaming a clone whose name conflicts (the helper's getConflict).
 */
public class DefaultPasteHandler implements PasteHandler {
	private final Class<?> d_rootClass;
	
	public DefaultPasteHandler(Class<?> rootClass) { d_rootClass=rootClass; }
	
	@Override
	public boolean paste(EvdatorData md, Collection<?> copied) {
		boolean took=false;
		Undo.begin(Intl.intl("Paste"));
		try(EvdatorData.WriteLock lock=md.lockWrite()) {
			for(Object obj:copied) {
				EntryPointHelper<Object> helper=EntryPointHelper.get(obj);
				if(helper==null||helper.getRootComposite==null||!(obj instanceof NamedMerlinObj o)||!(obj instanceof ICompElement)) continue;
				Composite<?> root=helper.getRootComposite.get(md,obj);
				if(!d_rootClass.isInstance(root)) continue;
				NamedMerlinObj copy=(NamedMerlinObj)o.clone();
				String base=copy.getName(), name=base;
				// With no conflict helper the clone keeps its name. Otherwise a suffix is tried
				// until the name is free: if "Door" and "Door (1)" are taken, the clone becomes
				// "Door (2)".
				for(int n=1;helper.getConflict!=null&&helper.getConflict.conflicts(md,copy,name);n++) name=base+" ("+n+")";
				copy.setName(name);
				// The root's member list is recorded before the add. When several clones go into
				// one root, undo restores the entries in reverse, so the oldest snapshot is
				// applied last and wins.
				Undo.insertUndoEntry_restore(md,root);
				root.add((ICompElement)copy);
				took=true;
			}
		} finally {
			// Closing the undo group in finally brings Undo's depth back to zero even if a clone
			// or add throws; otherwise later groups would never reach the stack.
			Undo.end(md);
		}
		return took;
	}
}
