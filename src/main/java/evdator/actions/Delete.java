package evdator.actions;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JOptionPane;

import evdator.EntryPointHelper;
import evdator.EvdatorApp;
import evdator.Intl;
import evdator.data.Composite;
import evdator.data.EvdatorData;

/**
 * Deletes model objects from their parents, as one undo group.
 */
public class Delete {
	/**
	 * Deletes objs unless an object's checkDelete objects; then its reason is shown and nothing
	 * is deleted.
	 * @param confirm ask the user first
	 * @return whether the objects were deleted
	 */
	public static boolean uiDelete(EvdatorApp app, EvdatorData data, Collection<?> objs, boolean confirm) {
		Component owner=app==null?null:app.getMainFrame();
		for(Object obj:objs) {
			EntryPointHelper<Object> helper=EntryPointHelper.get(obj);
			Exception e=helper==null||helper.checkDelete==null?null:helper.checkDelete.check(data,obj,objs);
			if(e!=null) {
				JOptionPane.showMessageDialog(owner,e.getMessage(),Intl.intl("Delete"),JOptionPane.WARNING_MESSAGE);
				return false;
			}
		}
		if(confirm&&JOptionPane.showConfirmDialog(owner,Intl.intl("Delete the selected objects?"),Intl.intl("Delete"),
				JOptionPane.YES_NO_OPTION)!=JOptionPane.YES_OPTION) return false;
		Undo.begin(Intl.intl("Delete"));
		try(EvdatorData.WriteLock lock=data.lockWrite()) {
			for(Object obj:objs) {
				if(data.hierarchy.getParent(obj) instanceof Composite<?> parent) {
					Undo.insertUndoEntry_restore(data,parent);
					parent.remove(obj);
				}
			}
			List<Object> sel=new ArrayList<>(data.selection.getAll());
			sel.removeAll(objs);
			data.selection.set(sel);
		} finally {
			Undo.end(data);
		}
		return true;
	}
}
