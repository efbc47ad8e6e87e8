/*
 * Highlights the selected local cell and marks the other cells that are not in use as unassigned,
 * clearing the view first.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.LocalCellSettingsModel;
import com.nokia.em.bts.common.commissioning.model.SettingsModel;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.hwmodel.Cell;

import java.util.ArrayList;
import java.util.List;

public class LocalCellRefresh extends EqInfoUpdater {

	public LocalCellRefresh(SettingsModel model) {
		super(model);
	}

	@Override
	public void doRefresh() {
		 LocalCellSettingsModel settingsModel = (LocalCellSettingsModel)getModel();
		 // clean the hardware
		 getEqInfoView().clear();
		  Cell c = settingsModel.getSelectedCell();
		 
		  // The selected cell is shown when the model is activated, or when it is configured and
		  // the factory config is not in restricted mode; a null selection skips this branch.
		  if (c != null && (settingsModel.isActivated()||( !FactoryConfig.isRestrictedMode() && settingsModel.isConfigured()))) {
				 int[] ids = new int[1];
				 ids[0] = c.getCellKey();
				 getEqInfoView().markSelected(ids);
				 if (ids.length > 0) {
			     	((CabinetEqInfo)getEqInfoView()).getCabinet().refresh();
			     }
			 }
	
	     List<Integer> markedCells = new ArrayList<Integer>();
	     for (Cell cell: settingsModel.getCells()) {
	    	 // With no selection, every unused cell is marked; otherwise the selected cell is
	    	 // excluded by key, and usage is looked up by local cell id.
	    	 if ((c == null || cell.getCellKey() != c.getCellKey()) && !settingsModel.isCellUsed(cell.getLocalCellId())) {
		   			 markedCells.add(cell.getCellKey());
		   		 }
	     }
	   	 // mark the other cells that are not in use
        int[] ids = new int[markedCells.size()];
        for (int i=0; i< markedCells.size(); i++) {
        	ids[i] = markedCells.get(i);
        }
		getEqInfoView().markUnassigned(ids);
	}
}
