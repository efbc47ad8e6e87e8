/*
 * Starts a get from the current table: all empty rows are removed, a single empty row is added
 * back, and the whole model is converted and passed to the controller.
 */
package com.nokia.em.bts.common.setrnd.view.action;

import com.nokia.em.bts.common.setrnd.controller.SetRNDController;
import com.nokia.em.bts.common.setrnd.utils.SetRNDUtils;
import com.nokia.em.bts.common.setrnd.view.table.SetRNDTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SetRNDGetViewAction extends SetRNDViewAction implements
		ActionListener {

	
	public SetRNDGetViewAction(SetRNDController controller) {
		super(controller);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		execute();
	}

	@Override
	public void execute() {

		SetRNDTableModel tableModel = myController.getView().getTableView().getModel();
		tableModel.removeAllEmptyRows();
		tableModel.addNewRowWithEmptyData();

		myController.startGet(SetRNDUtils.convertTableModelToDPWrapper(tableModel));
	}


}
