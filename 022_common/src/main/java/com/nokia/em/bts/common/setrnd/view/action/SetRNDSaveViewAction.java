/*
 * Saves the table content to a file the user chooses. Rows are converted before the chooser opens,
 * so the list reflects the table at the moment of the call. A null file from the chooser cancels
 * the save, and the converted list is then dropped. This action has no actionPerformed of its own
 * and runs only through execute.
 */
package com.nokia.em.bts.common.setrnd.view.action;

import com.nokia.em.bts.common.setrnd.controller.SetRNDController;
import com.nokia.em.bts.common.setrnd.model.SetRNDDomainParamValueValidity;
import com.nokia.em.bts.common.setrnd.utils.SetRNDUtils;
import com.nokia.em.bts.common.setrnd.view.table.SetRNDTableModel;

import java.io.File;
import java.util.List;

public class SetRNDSaveViewAction extends SetRNDViewAction {

	
	public SetRNDSaveViewAction(SetRNDController controller) {
		super(controller);
	}
	
	
	@Override
	public void execute() {
		
		SetRNDTableModel tableModel = myController.getView().getTableView().getModel();
		List<SetRNDDomainParamValueValidity> dpvvList = SetRNDUtils.convertTableModelToDPVV(tableModel);
		File selectedFile = myController.getView().chooseSaveFile();
		if(selectedFile!=null) {
			myController.startSave(selectedFile, dpvvList);
		}
		
	}



}
