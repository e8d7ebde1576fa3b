/*
 * Renders a table cell as a checkbox. A Boolean value sets the tick and a matching label, a
 * JCheckBox value is returned as itself, and any other value appears only as its text.
 */
package framecapture.InterfaceModif;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class CheckBoxRenderer extends JCheckBox implements TableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table,
    		Object value, boolean isSelected, boolean isFocus, int row, int col) {
         // A single instance serves every cell, so the text is reset on each call.
         setText((value ==null) ? "" : value.toString());

         if(value !=null)
         {
        	 if(value instanceof JCheckBox)
        		 return (JCheckBox)value;
        	 if(value instanceof Boolean)
        	 {
        		 setSelected((Boolean)value);
        		 if(isSelected())
        			 setText("selectionner");
        		 else
        			 setText("non-select");
        	 }
         }
   
         return this;
    }
}
