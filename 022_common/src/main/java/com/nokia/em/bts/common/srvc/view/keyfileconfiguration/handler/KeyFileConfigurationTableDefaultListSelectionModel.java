/*
 * Allows only one selected row, and reports the table's last row as unselected while the handler
 * says not all rows are taken, so that row never shows as highlighted in that state.
 */
package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;

public class KeyFileConfigurationTableDefaultListSelectionModel extends DefaultListSelectionModel {

	private KeyFileConfigurationTableHandler myTableHandler;
	
	public KeyFileConfigurationTableDefaultListSelectionModel(KeyFileConfigurationTableHandler tableHandler) {
		myTableHandler = tableHandler;
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
		
	@Override
    public boolean isSelectedIndex(int index) {
        if(isValidSelection(index))
        {
            return super.isSelectedIndex(index);
        }
        
        return false;
    }
	
	private boolean isValidSelection(int index)
    {
        // Example: with 5 rows and allRowsTaken() false, index 4 reports false and indices 0 to 3
        // defer to the stored selection; only the query is filtered, not the stored selection.
        return !isLastRowSelected(index) ||
            myTableHandler.allRowsTaken();
    }
	
	private boolean isLastRowSelected(int index)
    {
        return index == myTableHandler.getTableRowCount()-1;
    }

}
