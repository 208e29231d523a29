/*
 * Stand-in for the missing GUI library: a button that shows a colour and lets the user pick another.
 */
package thunderheadeng.gui.colorscheme;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JColorChooser;

/** A click opens a colour chooser; action listeners hear only of a chosen colour. Null shows "&lt;mixed&gt;". */
public class ColorButton extends JButton {
	private Color d_color;

	public ColorButton() { super("<mixed>"); }
	public Color getColor() { return d_color; }

	public void setColor(Color color) {
		d_color = color;
		setText(color == null ? "<mixed>" : "\u2588\u2588\u2588");
		setForeground(color);
	}

	@Override
	protected void fireActionPerformed(ActionEvent event) {
		final Color c = JColorChooser.showDialog(this, "Color", d_color);
		if (c == null) return;
		setColor(c);
		super.fireActionPerformed(event);
	}
}
