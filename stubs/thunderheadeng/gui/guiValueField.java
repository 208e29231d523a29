/*
 * Stand-in for the missing GUI library: a text field holding one typed value.
 */
package thunderheadeng.gui;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Text field for a T; user edits set the modified flag, setText and setValue do not. */
public abstract class guiValueField<T> extends JTextField {
	private boolean d_modified, d_setting;

	protected guiValueField() {
		getDocument().addDocumentListener(new DocumentListener() {
			@Override public void insertUpdate(DocumentEvent e) { edited(); }
			@Override public void removeUpdate(DocumentEvent e) { edited(); }
			@Override public void changedUpdate(DocumentEvent e) { edited(); }
		});
	}

	private void edited() {
		if (d_setting) return;
		d_modified = true;
		guiPanel.edited(this);
	}

	@Override
	public void setText(String text) {
		d_setting = true;
		try {
			super.setText(text);
		} finally {
			d_setting = false;
		}
	}

	protected abstract String format(T value);

	protected abstract T parse(String text);

	public void setValue(T value) { setText(value == null ? "" : format(value)); }
	public T getValue() { return parse(getText()); }
	public boolean isModified() { return d_modified; }
	public void setModified(boolean modified) { d_modified = modified; }
}
