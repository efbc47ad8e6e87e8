package com.nokia.em.elm.gui.widgets.cfg;

import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

/**
 * CfgTableCellEditor class extends AbstractCellEditor
 * and implements TableCellEditor.
 * Used as a generic Editor for events caught by
 * the table.
 * Delegates the editing to the widget inside the cell.
 */
public class CfgTableCellEditor extends AbstractCellEditor implements TableCellEditor {

	private static final long serialVersionUID = 31012006L;

	private TableWidget tableWidget;
	
	private AbstractWidget currentWidget;
	
	public CfgTableCellEditor(TableWidget tableWidget) {
		this.tableWidget = tableWidget;
	}	

	/**
	 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
	 */
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		Component component = null;
		// Starting an edit on the add-new-row row adds a row and returns no editor, so no edit
		// starts.
		if(tableWidget.isAddNewRowRow(row))
			tableWidget.addEmptyRow();
		else
			component = getEditorFromWidget(table,value,isSelected,row,column);
		return component;
	}
	
	
	/**
	 * Extracted method for less clutter
	 * @param row
	 * @param column
	 * @return
	 */
	private Component getEditorFromWidget(JTable table, Object value,
			boolean isSelected, int row, int column) {
		Component component;
		// Remembered so getCellEditorValue reads the cfg item of the cell last edited.
		currentWidget = tableWidget.getWidgetAt(row, column);
		// hack for checkbox
		if(currentWidget instanceof CheckBoxWidget){
			CheckBoxWidget widget = (CheckBoxWidget) currentWidget;
			// Check boxes get a new centered renderer-editor on each edit rather than the widget's
			// own editor.
			CheckBoxWidgetCellRendererAndEditor renderAndEdit = new CheckBoxWidgetCellRendererAndEditor(widget,SwingConstants.CENTER);
			component = renderAndEdit.getTableCellEditorComponent(table, value, isSelected, row, column);
		} else {
			component = currentWidget.getTableCellEditor();
		}
		return component;
	}

	/**
	 * @see javax.swing.CellEditor#getCellEditorValue()
	 */
	@Override
	public Object getCellEditorValue() {
		// Assumes an edit has begun and that the cfg item is a CfgItemImpl; otherwise this throws.
		return ((CfgItemImpl) currentWidget.getCfgItem()).getValue();
	}
}
