/*
 * Starts a restore from the whole table after its empty rows are normalised: all are removed, one
 * new empty row is added, and the converted model goes to the controller. Unlike restore-all,
 * table validity is not checked, so the data is always sent.
 */
package com.nokia.em.bts.common.setrnd.view.action;

import com.nokia.em.bts.common.setrnd.controller.SetRNDController;
import com.nokia.em.bts.common.setrnd.utils.SetRNDUtils;
import com.nokia.em.bts.common.setrnd.view.table.SetRNDTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SetRNDRestoreViewAction extends SetRNDViewAction implements
		ActionListener {

	public SetRNDRestoreViewAction(SetRNDController controller) {
		super(controller);
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		execute();
	}

	@Override
	public void execute() {

		SetRNDTableModel tableModel = myController.getView().getTableView().getModel();
		tableModel.removeAllEmptyRows();
		tableModel.addNewRowWithEmptyData();

		myController.startRestore(SetRNDUtils.convertTableModelToDPWrapper(tableModel));
	}


}
