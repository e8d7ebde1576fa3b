/*
 * Renders JTable cells by returning the cell value itself when it is a button, check box or text
 * field, so ready-made Swing components can appear in a table.
 */
package framecapture.InterfaceModif;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

public class TableComponent extends JComponent
		implements TableCellRenderer {

	/**
	 * A Boolean value gets a new check box on each call, selected to match it; any other value, or
	 * null, falls back to this empty component.
	 */
	@Override
	public JComponent getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if(value instanceof JButton)
			return (JButton) value;
		if(value instanceof JCheckBox)
			return (JCheckBox)value;
		if(value instanceof JTextField)
			return (JTextField)value;
		if(value != null)
		{
			final Object ob = value;
			if(value instanceof JCheckBox)
				return (JCheckBox)value;
			if(value instanceof Boolean)
				return new JCheckBox(){{setSelected((Boolean)ob);}};
			else
				return this;
		}
		
		return this;
	}

}
