package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.view.CarrierTableColumnUpdater;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

/**
 * Shared table implementation of carrier tables.
 *
 */
public class CarrierTable extends JTable {
	protected CarrierProvider myCarrierProvider;
	protected CarrierTableColumnUpdater myUpdater;

	public CarrierTable(CarrierTableColumnUpdater updater, CarrierProvider carrierProvider) {
		this.myUpdater = updater;
		this.myCarrierProvider = carrierProvider;
	}
	
	public Component prepareEditor(TableCellEditor editor, int row, int column) {
		// The updater runs for the cell before the editor component is prepared; a null updater
		// throws here.
		myUpdater.updateCarrierTableColumns(row, column);
		return super.prepareEditor(editor, row, column);
	}

	/**
	 * Removes the editor and then stores the edited value
	 * to the edited row and column of the table.
	 */
	public void editingStopped(ChangeEvent e) {
		// Take in the new value
		TableCellEditor editor = getCellEditor();
		// With no active editor the event is ignored.
		if (editor != null) {
			Object value = editor.getCellEditorValue();
			// Row and column are read before removeEditor, which resets editingRow and
			// editingColumn to -1.
			int col = editingColumn;
			int row = editingRow;

			removeEditor();

			// Now update the value in the table.
			setValueAt(value, row, col);
		}
	}

	public void setUpdater(CarrierTableColumnUpdater updater) {
		this.myUpdater = updater;
	}
}
