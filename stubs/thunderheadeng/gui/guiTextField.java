/*
 * Stand-in for the missing GUI library: a text field that knows whether the user edited it.
 */
package thunderheadeng.gui;

public class guiTextField extends guiValueField<String> {
	/** 15 columns wide, so an empty field still shows. */
	public guiTextField() { setColumns(15); }

	public guiTextField(String text) {
		this();
		setText(text);
	}

	@Override
	protected String format(String value) { return value; }

	@Override
	protected String parse(String text) { return text; }
}
