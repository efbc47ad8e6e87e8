/*
 * Table that rebuilds the device-ID combo box each time a column-0 cell starts editing. The new
 * list holds the cell's current ID plus the IDs from CommissioningDefaults that the panel reports
 * as unused. The current value is reselected afterwards, so opening the editor leaves the cell
 * unchanged. Editors for other columns are returned as the superclass prepared them.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.CommissioningDefaults;
import com.nokia.em.bts.common.component.module.ModuleAntennaDevice;
import com.nokia.widgets.ComboBoxEditorField;

import java.awt.Component;
import java.util.List;

import javax.swing.table.TableCellEditor;

class SelectableItemEditor extends ModuleAntennaDevice.DeviceTable                        {

    final AntennaPanelBase panel;

    SelectableItemEditor(AntennaPanelBase panel) {
    	this.panel = panel;
    }
    @Override
    public Component prepareEditor                                                       (TableCellEditor      editor,
                                                                                           int                  row,
                                                                                           int                  column                          ) {
    	int _G = CommissioningPanel.loopGuard;
        // The superclass prepares the editor component first, and this code then refills that same
        // component.
        final Component         component       = super.prepareEditor(editor, row, column);
        if (column==0) {
            ComboBoxEditorField cbEditor        = (ComboBoxEditorField)component;
            String              defaultValue    = (String)getValueAt(row, column);
            // Clearing removes items left from an earlier edit; e.g. with loopGuard zero, defaults
            // A, B, C, B used elsewhere and cell value C, the list becomes A, C.
            cbEditor.removeAllItems();
            List<String>        dataSource      = CommissioningDefaults.getDeviceIds();
            List<String>        alreadyUsed     = this.panel.getUsedDeviceIds();
            // offer the current value plus every device not yet used elsewhere
            for(String deviceID : dataSource) {
            	boolean _1st = deviceID.equals(defaultValue);
            	if (_1st || !alreadyUsed.contains(deviceID))
            		cbEditor.addItem(deviceID);
                if (_G != 0) break;
            }
            cbEditor.setSelectedItem(defaultValue);
        }
        return component;
    }

	protected void onEditorReset() {
	}
}
