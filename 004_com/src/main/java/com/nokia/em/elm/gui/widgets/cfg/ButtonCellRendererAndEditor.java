package com.nokia.em.elm.gui.widgets.cfg;

import com.nokia.em.elm.gui.GUIResourceCache;
import com.nokia.em.poseidon.widgets.edittable.renderers.PDefaultTableCellRenderer;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * ButtonCellRendererAndEditor class extends 
 * AbstractCellEditor and implements the TableCellEditor
 * and TableCellRenderer interface.
 * Enables the usage as a table cell editor and table cell
 * renderer. 
 */
public class ButtonCellRendererAndEditor extends AbstractCellEditor 
	implements TableCellRenderer, TableCellEditor {
	
	private static final long serialVersionUID = 13032006L;
	
	/**
	 * Extends JButton and has Images and properties
	 * for jbuttons contained in the renderer
	 */
	public class DeleteRowButton extends JButton{
		
		private static final long serialVersionUID = 13032006L;
		
        /**
         * Keys looked up in GUIResourceCache; the rollover and pressed keys are not loaded here.
         */
        private final static String DELETE_ROW_ICON_NAME = "DeleteRow_Icon";
			
		private final static String DELETE_ROW_ROLL_OVER_ICON_NAME = "DeleteRowRollOver_Icon";
			
        private final static String DELETE_ROW_PRESSED_ICON_NAME = "DeleteRowPressed_Icon";
        
        private final static String DELETE_ROW_DISABLED_ICON_NAME = "DeleteRowDisabled_Icon";
        
        private int rowIndex;
        
        private Icon iconNormal;
        
        private Icon iconDisabled;
        
        private final GUIResourceCache cache = GUIResourceCache.getInstance();
    
        /**
         *Constructor
		 * 
		 * @param rowIndex 
		 * @param enabled whether the normal or the disabled icon is shown
		 */
        public DeleteRowButton(int rowIndex, boolean enabled){
            // The row is fixed when the button is built, and the table widget reads it when the
            // delete action fires.
            this.rowIndex = rowIndex;
            this.iconNormal = cache.getImageIcon(DELETE_ROW_ICON_NAME);
            this.iconDisabled = cache.getImageIcon(DELETE_ROW_DISABLED_ICON_NAME);
            if (enabled) {
	            setIcon(iconNormal);
            } else { 
            	setIcon(iconDisabled);
            }
        }
    
        public int getRowIndex() {
            return rowIndex;
        }
    
        public void setRowIndex(int row) {
            rowIndex = row;
        }
    	
	}
	
	private TableWidget tableWidget;
	
	/**
	 * Constructor
	 * @param tableWidget
	 */
	public ButtonCellRendererAndEditor(TableWidget tableWidget) {
		this.tableWidget = tableWidget;		
	}
	
	/**
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		Component buttonComponent = null;
		// The trailing add-new-row row shows a plain cell instead of a delete button.
		if(tableWidget.isAddNewRowRow(row))
			buttonComponent = new PDefaultTableCellRenderer().getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		else
			buttonComponent = getDeleteButton(table, isSelected, row, column);
		return buttonComponent;
	}
	
	/**
	 * DeleteItemButtons are also TableCellEditors
	 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
	 */
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		Component buttonComponent = null;
		// Starting an edit on the add-new-row row adds a row and returns no editor component.
		if(tableWidget.isAddNewRowRow(row))
			tableWidget.addEmptyRow();
		else
			buttonComponent = getDeleteButton(table, isSelected, row, column);
		return buttonComponent;
	}
	
	/**
	 * Encapsulates the deletebutton creation
	 * @param row
	 * @return
	 */
	private DeleteRowButton getDeleteButton(JTable table, boolean isSelected, int row, int column) {
		// A new button is built on every render; a read-only cell gets the disabled icon.
		DeleteRowButton jbutton = new DeleteRowButton(row, table.getModel().isCellEditable(row, column));
		jbutton.setActionCommand("DeleteButton");
		// The table widget receives the click and tells buttons apart by the "DeleteButton" action
		// command.
		jbutton.addActionListener(tableWidget);
		jbutton.setBorderPainted(false);
		jbutton.setOpaque(false); // no background -  'transparent' 
		return jbutton;
	}


	/**
	 * @see javax.swing.CellEditor#getCellEditorValue()
	 */
	@Override
	public Object getCellEditorValue() {
		// The button edits no value; deletion happens through the action listener.
		return null;
	}
}
