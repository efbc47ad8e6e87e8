/*
 * Starts a restore-all, and passes the table's data only when the table is not marked invalid.
 */
package com.nokia.em.bts.common.setrnd.view.action;

import com.nokia.em.bts.common.setrnd.controller.SetRNDController;
import com.nokia.em.bts.common.setrnd.utils.SetRNDUtils;
import com.nokia.em.bts.common.setrnd.view.table.SetRNDTableModel;
import com.nokia.em.bts.common.setrnd.view.table.SetRNDTableValidity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SetRNDRestoreAllViewAction extends SetRNDViewAction implements
		ActionListener {

	public SetRNDRestoreAllViewAction(SetRNDController controller) {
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

		// After empty rows are removed, an empty table or any validity other than INVALID sends
		// the converted table, and an INVALID table sends null instead. In both branches a single
		// empty row is added back before the call, so the table always ends with one empty row.
		if( tableModel.getRowCount() == 0 ||
				!SetRNDTableValidity.INVALID.equals(tableModel.getTableValidity()) ) {
			tableModel.addNewRowWithEmptyData();
			myController.startRestoreAll(SetRNDUtils.convertTableModelToDPWrapper(tableModel));
		} else {
			tableModel.addNewRowWithEmptyData();
			myController.startRestoreAll(null);
		}

	}


}
