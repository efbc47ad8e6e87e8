/*
 * Table whose column 0 editor is a combo box rebuilt each time editing starts. It lists the cell's
 * current value and every model name that the panel does not already report as selected.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.AbstractCommissioningModel;
import com.nokia.em.bts.common.component.module.ModuleAntennaDevice;
import com.nokia.widgets.ComboField;

import java.awt.Component;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.TableCellEditor;

/**
 * Table whose first column is edited with a combo box offering the current value
 * and all interface names not yet selected in the panel.
 */
class ListComboCellEditor extends ModuleAntennaDevice.EditableTable {
  
  /**
   * Panel asked for the selected interface names each time column 0 is edited.
   */
  final BaseCommissioningPanel panel;

	ListComboCellEditor(BaseCommissioningPanel p) {
		this.panel=p;
	}

	/**
	 * Does nothing
	 */
	protected void onReset() {
	}
	
	@Override
	public Component prepareEditor(TableCellEditor editor, int row, int column) {
		Component retVal = super.prepareEditor(editor, row, column);
		
		if(column == 0){
			
			// The cast assumes the editor component for column 0 is a ComboField.
			ComboField combo = (ComboField) retVal;
			String mappedNode = (String) getValueAt(row,column);
			combo.removeAllItems();
			
			List<String> allAvailableInterfaceNames = AbstractCommissioningModel.getNames();
			List<String> selectedInterfaces = panel.getSelectedInterfaces();
			for (Iterator it = allAvailableInterfaceNames.iterator(); it.hasNext();) {
				String deviceName = (String) it.next();
				// Keeps a name if it is this cell's own value or is not selected elsewhere; e.g.
				// names A, B, C with A and B selected and this cell holding A offer A and C.
				if (deviceName.equals(mappedNode) || !(selectedInterfaces.contains(deviceName))) {
					combo.addItem(deviceName);
				}
			}
	        
			// The items were cleared and re-added, so the cell's value is selected again.
			combo.setSelectedItem(mappedNode);
		}

		return retVal;
	}
	
}
