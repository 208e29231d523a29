/*
 * Stand-in for the missing GUI library: the default table model.
 */
package thunderheadeng.gui.table;

import javax.swing.table.DefaultTableModel;

public class guiDefaultTableModel extends DefaultTableModel {
	public guiDefaultTableModel(Object[] columnNames, int rowCount) { super(columnNames, rowCount); }
}
