package evdator.actions;

import java.util.Collection;

import evdator.data.Composite;
import evdator.data.EvdatorData;
import evdator.geom.IMerlinGeomSrc;

/**
 * Shows and hides displayable model objects.
 */
public class Visibility {
	/**
	 * Hides toHide and shows toShow, under one write lock.
	 * @param deep a composite stands for every displayable object it holds, at any depth
	 */
	public static void setVisibility(EvdatorData md, Collection<?> toShow, Collection<?> toHide, boolean deep) {
		try(EvdatorData.WriteLock lock=md.lockWrite()) {
			set(toHide,false,deep);
			set(toShow,true,deep);
		}
	}
	
	private static void set(Collection<?> objs, boolean visible, boolean deep) {
		for(Object obj:objs) {
			if(obj instanceof IMerlinGeomSrc src) src.setVisible(visible);
			else if(deep&&obj instanceof Composite<?> c) c.flatten(IMerlinGeomSrc.class).forEach(src->src.setVisible(visible));
		}
	}
}
