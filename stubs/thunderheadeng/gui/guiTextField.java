/*
 * Stand-in for the missing GUI library: a text field that knows whether the user edited it.
 */
package thunderheadeng.gui;

public class guiTextField extends guiValueField<String> {
	public guiTextField() {}

	public guiTextField(String text) { setText(text); }

	@Override
	protected String format(String value) { return value; }

	@Override
	protected String parse(String text) { return text; }
}
