package evdator.actions;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import evdator.data.EvdatorData;
import evdator.data.IRestorable;

/**
 * The undo stack. A group, opened by begin and closed by end (groups may nest), holds each
 * object with the restore object it had when it was entered.
 */
public class Undo {
	private static final Deque<List<Object[]>> s_groups=new ArrayDeque<>();
	private static List<Object[]> s_open;
	private static int s_depth;
	
	/** Opens a group (the description is not kept). */
	public static void begin(String description) {
		if(s_depth++==0) s_open=new ArrayList<>();
	}
	
	/** Keeps obj's current state, to be restored by undo. */
	public static void insertUndoEntry_restore(EvdatorData md, IRestorable obj) {
		s_open.add(new Object[] {obj,obj.getRestoreObj()});
	}
	
	/** Closes a group; the outermost end puts it on the stack unless it is empty. */
	public static void end(EvdatorData md) {
		if(--s_depth==0) {
			if(!s_open.isEmpty()) s_groups.push(s_open);
			s_open=null;
		}
	}
	
	/** Drops every group (a new or opened model). */
	public static void clear() { s_groups.clear(); }
	
	/** Restores the newest group in reverse order; false when there is none. */
	public static boolean undo(EvdatorData md) {
		if(s_groups.isEmpty()) return false;
		List<Object[]> group=s_groups.pop();
		try(EvdatorData.WriteLock lock=md.lockWrite()) {
			for(int i=group.size()-1;i>=0;i--) {
				Object[] entry=group.get(i);
				((IRestorable)entry[0]).restoreFrom(entry[1]);
				EvdatorData.modelChanged(entry[0]);
			}
		}
		return true;
	}
}
