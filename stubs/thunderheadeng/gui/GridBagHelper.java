/*
 * Stand-in for the missing GUI library: fills a container row by row with a GridBagLayout.
 */
package thunderheadeng.gui;

import java.awt.*;

public class GridBagHelper {
	public int rowSpace = 4;
	private final Container d_container;
	private int d_row;

	public GridBagHelper(Container container) {
		d_container = container;
		container.setLayout(new GridBagLayout());
	}

	/** Adds label and field as the next row; weight is the field's horizontal weight. */
	public void addRow(Component label, Component field, double weight) {
		d_container.add(label, new GridBagConstraints(0, d_row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(rowSpace, 0, 0, 4), 0, 0));
		d_container.add(field, new GridBagConstraints(1, d_row++, 1, 1, weight, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(rowSpace, 0, 0, 0), 0, 0));
	}
}
