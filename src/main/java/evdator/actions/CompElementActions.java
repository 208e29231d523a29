package evdator.actions;

import java.util.Collection;
import java.util.Objects;

import evdator.Intl;
import evdator.data.EvdatorData;
import evdator.data.ICompElement;
import evdator.data.IRestorable;

/**
 * Reads and writes one property on a set of model objects.
 */
public class CompElementActions {
	/** The value of a property that differs between the objects. */
	public static final Object MIXED=new Object() {
		@Override public String toString() { return Intl.intl("<mixed>"); }
	};
	
	public interface IObjectProp {
		Object get(EvdatorData data, Collection<? extends ICompElement> objs);
		void set(EvdatorData data, Collection<? extends ICompElement> objs, Object value);
	}
	
	/** A property read and written through getProperty/setProperty. */
	public static class DefProp<T> implements IObjectProp {
		private final Object d_prop;
		
		public DefProp(Object prop) { d_prop=prop; }
		
		/** The objects' common value, MIXED if they differ, null if there are none. */
		@Override
		public Object get(EvdatorData data, Collection<? extends ICompElement> objs) {
			Object value=null;
			int n=0;
			for(ICompElement obj:objs) {
				Object v=obj.getProperty(d_prop);
				if(n++>0&&!Objects.equals(value,v)) return MIXED;
				value=v;
			}
			return value;
		}
		
		/** Sets the value on every object, as one undo group. */
		@Override
		public void set(EvdatorData data, Collection<? extends ICompElement> objs, Object value) {
			Undo.begin(Intl.intl("Edit Property"));
			try(EvdatorData.WriteLock lock=data.lockWrite()) {
				for(ICompElement obj:objs) {
					if(obj instanceof IRestorable r) Undo.insertUndoEntry_restore(data,r);
					obj.setProperty(d_prop,value);
				}
			} finally {
				Undo.end(data);
			}
		}
	}
}
