/*
 * Table cell editor that edits a boolean cell with its own JCheckBox. As soon as that box is
 * clicked, it writes the new value into the table model, signals the change and ends editing.
 * getTableCellEditorComponent records the table, row and column in the listener, and the click
 * handler then uses them.
 */
package framecapture.InterfaceModif;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class CheckBoxEditor extends DefaultCellEditor  {

    /**
     * The component actually shown while editing; the checkbox passed to the constructor only goes
     * to the superclass.
     */
    protected JCheckBox button = null;
    
    private boolean isPushed;
    
    private ButtonListener bListener = new ButtonListener();

    public CheckBoxEditor(JCheckBox checkBox) {
    	super(checkBox);
        button = new JCheckBox();
        button.addActionListener(bListener);
        
    }
    
    @Override
    public Component getTableCellEditorComponent(
			JTable table, Object value, boolean isSelected, int row, int column) {
    	bListener.setRow(row);
    	bListener.setColumn(column);
    	bListener.setTable(table);
    	// Only Boolean.TRUE ticks the box; null or any other value shows it unticked.
    	button.setSelected(Boolean.TRUE.equals(value));
	return button;
    }

    @Override
    public Object getCellEditorValue() {
        // Reads the box state, so after a click this matches what the listener wrote to the model.
        return button.isSelected();
    }
    
    /**
     * {@link ActionListener} of the editor's checkbox; writes the new state
     * into the table model of the edited cell.
     */
    class ButtonListener implements ActionListener {
    	private int column;
    	private int row;
    	private JTable table;
    	
    	private int nbre=0;
        public void setColumn(int col) {
            this.column = col;
        }
        public void setRow(int row){
        	this.row = row;
        }
        public void setTable(JTable table) {
            this.table = table;
        }
        public void actionPerformed(ActionEvent event) {
        	System.out.println("coucou du bouton : " +  ((JCheckBox)event.getSource()).getText());
        	if(event.getSource() instanceof JCheckBox)
        	{
        		boolean valeurRet = ((JCheckBox)event.getSource()).isSelected();
        		if (((JCheckBox)event.getSource()).isSelected()){
        			table.getModel().setValueAt(new Boolean (true), row, column);
        	    } else {
        	    	table.getModel().setValueAt(new Boolean (false) , row, column);
        	    }
        		System.out.println("0Entrer"+ valeurRet);
        		((AbstractTableModel)table.getModel()).fireTableCellUpdated(row, column);
        		table.getCellEditor(row,column).stopCellEditing();
        		((JCheckBox)table.getCellRenderer(row, column).getTableCellRendererComponent(table,!valeurRet, true, true, row, column)).setSelected(!valeurRet);
   
        	}
        }
    }
}
