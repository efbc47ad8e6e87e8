/*
 * Table cell editor that refills its combo box from the row's measurement entry each time editing
 * starts, so every row offers its own option list.
 */
package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.pm.model.MeasurementRow;
import com.nokia.em.bts.common.pm.model.MeasurementTableModel;
import com.jalsalor.widgets.ComboBox;
import com.jalsalor.widgets.table.ComboBoxCellEditor;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;

class ComboCellEditor extends ComboBoxCellEditor {

	final MeasurementConfigPanel panel;

	final MeasurementTableModel model;

	ComboCellEditor( MeasurementConfigPanel panel, JComboBox comboBox, MeasurementTableModel model ) {

		super( comboBox );
		this.panel = panel;
		this.model = model;
	}

	@Override
	public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected, int row, int column ) 
	{
		Component c = super.getTableCellEditorComponent( table, value, isSelected, row, column );
		// Only a combo box component is repopulated; anything else from the base editor is
		// returned unchanged. A row with no entry keeps whatever the base editor set.
		if ( c instanceof ComboBox ) 
		{
			MeasurementRow entry = model.getEntry( row );
			if ( entry != null ) 
			{
				ComboBox comp = (ComboBox) c;
				// Clearing first keeps options from a previously edited row out of this row's
				// list.
				comp.removeAllItems();
				for ( String item : entry.getOptions() ) 
				{
					comp.addItem( item );
				}

				// The stored option is selected only when the entry's current revision appears in
				// its revision list; otherwise no selection is set here.
				for ( String revision : entry.getRevisions() ) 
				{
					if ( revision.equals( entry.getRevision() ) ) 
					{
						comp.setSelectedItem( entry.getSelectedOption() );
					}
				}
			}
		}
		return c;
	}
}
