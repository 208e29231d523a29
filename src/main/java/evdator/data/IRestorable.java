package evdator.data;

/**
 * An object whose state can be kept and put back (undo).
 */
public interface IRestorable {
	/** A copy of the current state, for restoreFrom. */
	Object getRestoreObj();

	void restoreFrom(Object obj);
}
