package evdator.actions;

import java.util.Collection;

import evdator.EntryPointHelper;
import evdator.data.Composite;
import evdator.data.EvdatorData;

/**
 * Shows and hides displayable model objects.
 */
public class Visibility {
	/**
	 * Hides toHide and shows toShow, under one write lock, through each object's entry point helper.
	 * @param deep a composite without a visibility helper stands for the objects it holds
	 */
	public static void setVisibility(EvdatorData md, Collection<?> toShow, Collection<?> toHide, boolean deep) {
		try(EvdatorData.WriteLock lock=md.lockWrite()) {
			set(md,toHide,false,deep);
			set(md,toShow,true,deep);
		}
	}
	
	private static void set(EvdatorData md, Collection<?> objs, boolean visible, boolean deep) {
		for(Object obj:objs) {
			EntryPointHelper<Object> helper=EntryPointHelper.get(obj);
			if(helper!=null&&helper.setVisible!=null) helper.setVisible.set(md,obj,visible);
			else if(deep&&obj instanceof Composite<?> c) set(md,c.getMembers(),visible,deep);
		}
	}
}
