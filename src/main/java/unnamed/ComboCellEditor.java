/*
 * Builds a combo box editor for a table cell, with the choices built from
 * AdvanceFindTable.operatorsFor on the text in column 0 of the edited row, placed in a panel sized
 * to the cell. Picking an item fires commitListener, which calls stopCellEditing to pass the
 * selection to setEditorValue before the base class ends the edit. The listener is detached while
 * the current value is selected, so that setting it in code does not commit at once.
 */
package unnamed;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * ComboCellEditor 
 * Represents a JTableCellEditor for AdvanceFindTable
 * 
 */
public class  ComboCellEditor extends AbstractCellEditor {

	public JComboBox comboBox = new PopupComboBox();
	public JPanel panel = new JPanel(null);

	public  ComboCellEditor() {
        super();

		
    } // constructor 

	@Override
	public   
	    Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		try { 
		// Get the field name to decide which editor to use
        String field = (String)table.getValueAt(row, 0);
        
        panel.removeAll();

        Rectangle cellrect = table.getCellRect(row, column, false);
		AdvanceFindTable aTable = (AdvanceFindTable) table;
		comboBox = new PopupComboBox(AdvanceFindTable.operatorsFor(field));
		// The panel has no layout manager, so the combo box shows only because its bounds are set
		// to the cell's size.
		comboBox.setBounds(0, 0, cellrect.width, cellrect.height);
		
		// Select the value without triggering the commit listener
		comboBox.removeActionListener(commitListener);
		comboBox.setSelectedItem(value);
		comboBox.addActionListener(commitListener);
		
		panel.add(comboBox);

        return panel;
		} catch ( CellEditorException2 e ) { 
			// Returning null leaves the table with no editor component.
			return null;
		} 

	} // method

	
	@Override
    public boolean stopCellEditing() {
		try { 
            super.setEditorValue( comboBox.getSelectedItem() );
            return super.stopCellEditing();
		} catch ( CellEditorException2 e ) { 
			return false;
		} 

    }

	public ActionListener commitListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			try { 
	        stopCellEditing();
			} catch ( CellEditorException2 f ) { 
				; 
			} 
        }
    };
	




} // class
