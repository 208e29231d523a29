/*
 * Stand-in for the missing GUI library: the editor interface that a manager dialog drives.
 */
package thunderheadeng.gui;

import java.util.Observer;

public interface IEditor<T> {
	/** Shows dataObj in the panel (null: nothing to edit). */
	void init(T dataObj);
	boolean isModified();
	T commit(T dataObj);
	guiPanel getEditorPanel();
	void addObserver(Observer o);
	void removeObserver(Observer o);
}
