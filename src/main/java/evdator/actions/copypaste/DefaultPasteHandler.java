package evdator.actions.copypaste;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import evdator.EntryPointHelper;
import evdator.Intl;
import evdator.actions.Undo;
import evdator.data.Composite;
import evdator.data.EvdatorData;
import evdator.data.ICompElement;
import evdator.data.NamedMerlinObj;

/**
 * Pastes clones of the objects whose root composite is of one class into the model's root,
 * renaming a clone whose name is taken (case-insensitive).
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
				Set<String> taken=new HashSet<>();
				for(ICompElement e:root.flatten()) taken.add(e.getName().toLowerCase());
				for(int n=1;taken.contains(name.toLowerCase());n++) name=base+" ("+n+")";
				copy.setName(name);
				Undo.insertUndoEntry_restore(md,root);
				root.add((ICompElement)copy);
				took=true;
			}
		} finally {
			Undo.end(md);
		}
		return took;
	}
}
