package evdator.actions.copypaste;

import java.util.Collection;

import evdator.data.EvdatorData;

/**
 * Edit &gt; Paste offers each handler the objects Edit &gt; Copy took.
 */
public interface PasteHandler {
	/** Adds clones of the copied objects it handles; true if it took any. */
	boolean paste(EvdatorData md, Collection<?> copied);
}
