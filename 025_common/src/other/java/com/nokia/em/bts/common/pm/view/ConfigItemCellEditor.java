package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.pm.model.MeasurementConfItem;
import com.nokia.em.bts.common.pm.model.MeasurementConfTableModel;
import com.nokia.widgets.SelectableComboBox;
import com.nokia.widgets.table.ComboBoxCellEditor;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;

/** This special editor is used to find actual values for the items in the value drop list, that is, the computable values
 *  corresponding to the enumerated custom names. */
class ConfigItemCellEditor extends ComboBoxCellEditor {
    /** Initialize the class. */
    ConfigItemCellEditor(MeasurementConfigPanel panel, JComboBox f, MeasurementConfTableModel measurementConfTableModel) {
    	super(f);
    	this.panel = panel;
    	this.model = measurementConfTableModel;
    }
    
    /** Based on the given row, select the right model list of allowed values and update the combo box list. */
    @Override
    public Component getTableCellEditorComponent(JTable t, Object v, boolean s, int r, int c) {
        boolean testMode = PmRootPanel.testMode;
		Component component = super.getTableCellEditorComponent(t, v, s, r, c);
        if (component instanceof SelectableComboBox) {
            MeasurementConfItem te = model.getItem(r);
            if (te!=null) {
            	SelectableComboBox combo = ((SelectableComboBox)component);
            	combo.removeAllItems();
            	for (String name : te.getValueNames()) {
            		combo.addItem(name);
            		if (testMode)
            		{
            			break;
            		}	
            	}
            	for (String value : te.getValues()){
            		if(value.equals(te.getValue())) {
            			combo.setSelectedItem(te.getValueName());
            		}
            		if(testMode)
            			break;
            	}
            }
        }
        return component;
    }
    final MeasurementConfTableModel model;
    final MeasurementConfigPanel panel;
}
