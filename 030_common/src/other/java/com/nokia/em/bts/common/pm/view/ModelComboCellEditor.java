/*
 * A combo-box cell editor for the measurement table that refills its list from the edited row each
 * time editing starts. The panel passes in the model, and the editor reads the PmRow at the edited
 * row index for its choices and for the value to preselect.
 */
package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.pm.model.PmRow;
import com.nokia.em.bts.common.pm.model.PmTableModel;
import com.nokia.widgets.SelectableComboBox;
import com.nokia.widgets.table.WidgetCellEditor;

import java.util.Collection;
import java.util.Iterator;

import javax.swing.JComboBox;
import javax.swing.JTable;

class ModelComboCellEditor extends WidgetCellEditor
{
    final PmTableModel model;
    final MeasurementConfigPanel this$0;

    ModelComboCellEditor(MeasurementConfigPanel measurementpanel, JComboBox jcombobox,PmTableModel pmtablemodel)
    {
        super(jcombobox);
        this$0 = measurementpanel;
        model = pmtablemodel;
    }

    @Override
    public java.awt.Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        // skipFlag is read once; when it is non-zero, only the first choice is added and only the
        // first value is compared.
        int flag = PmPanelBase.skipFlag;
    	java.awt.Component component = super.getTableCellEditorComponent(table, value, isSelected, row, column);
        if(component instanceof SelectableComboBox){
			PmRow pmrow = model.getRow(row);
			if(pmrow != null){
				SelectableComboBox selectablecombobox = (SelectableComboBox)component;
			    // Items are cleared first so that choices from a previously edited row do not
			    // carry over.
			    selectablecombobox.removeAllItems();
			    Collection<String> collection = pmrow.getChoices();
			    String item;
			    for(Iterator<String> iterator = collection.iterator(); iterator.hasNext();){
			    	item = iterator.next();
			    	selectablecombobox.addItem(item);
					 if(flag != 0)
						break;
			    }
			    
			    String currentValue;
			    for(Iterator<String> valueIterator = pmrow.getValues().iterator(); valueIterator.hasNext();){
					// When a value equals the row's current value, the row's selected value is
					// chosen; with no match, the combo keeps whatever selection it has after
					// refilling.
					if((currentValue = valueIterator.next()).equals(pmrow.getCurrentValue()))
					    selectablecombobox.setSelectedItem(pmrow.getSelectedValue());
					if(flag != 0)
						break;
				}
			}
    	}
        return component;
    }
}
