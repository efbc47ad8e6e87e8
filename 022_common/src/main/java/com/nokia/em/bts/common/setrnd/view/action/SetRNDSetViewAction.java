/*
 * Starts a set with the table rows turned into domain, parameter, value and validity entries. Rows
 * with a blank domain are skipped. The other rows are parsed with SetRNDUtils, and their validity
 * text is matched to a SetRNDValidity constant.
 */
package com.nokia.em.bts.common.setrnd.view.action;

import com.nokia.em.bts.common.setrnd.controller.SetRNDController;
import com.nokia.em.bts.common.setrnd.model.SetRNDDomainParamValueValidity;
import com.nokia.em.bts.common.setrnd.model.SetRNDValidity;
import com.nokia.em.bts.common.setrnd.utils.SetRNDUtils;
import com.nokia.em.bts.common.setrnd.view.SetRNDView;
import com.nokia.em.bts.common.setrnd.view.table.SetRNDTableModel;
import com.nokia.em.bts.common.setrnd.view.table.SetRNDTableView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

public class SetRNDSetViewAction extends SetRNDViewAction implements
		ActionListener {

	public SetRNDSetViewAction(SetRNDController controller) {
		super(controller);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		execute();
	}

	@Override
	public void execute() {
		
		List<SetRNDDomainParamValueValidity> dpvvList = getDPVVListFromTable();
		myController.startSet(dpvvList);
	}
	
	

	private List<SetRNDDomainParamValueValidity> getDPVVListFromTable() {

		SetRNDView view = myController.getView();
		SetRNDTableView tableView = view.getTableView();
		SetRNDTableModel tableModel = tableView.getModel();
		List<SetRNDDomainParamValueValidity> dpvvList = new ArrayList<SetRNDDomainParamValueValidity>();

		SetRNDDomainParamValueValidity dpvv;
		SetRNDValidity validity;
		int domain;
		int param;
		long value;
		String strDomain;
		String strParam;
		String strValue;
		String strValidity;

		// The row count is read once, so rows added during the loop are not visited.
		int rowCount = tableModel.getRowCount();


		for (int i = 0; i < rowCount; i++) {
			// Columns 1 to 4 are read as domain, parameter, value and validity, each cast to
			// String; column 0 is not used.
			strDomain = (String) tableModel.getValueAt(i, 1);
			// A domain of only whitespace marks a row with no entry, and the row is left out, so
			// the list can be shorter than the table.
			if (strDomain.trim().length() > 0) {

				strParam = (String) tableModel.getValueAt(i, 2);
				strValue = (String) tableModel.getValueAt(i, 3);
				strValidity = (String) tableModel.getValueAt(i, 4);
				validity = this.getValidity(strValidity);
				domain = SetRNDUtils.parseStringToInt(strDomain);
				param = SetRNDUtils.parseStringToInt(strParam);
				// The value is parsed as a long while domain and parameter are parsed as int,
				// matching the SetRNDDomainParamValueValidity constructor arguments.
				value = SetRNDUtils.parseStringToLong(strValue);
				dpvv = new SetRNDDomainParamValueValidity(domain, param,
						value, validity);
				dpvvList.add(dpvv);
			}
		}

		return dpvvList;
	}


	/**
	 * Matches by toString, so the cell text must equal a constant's string form exactly, including
	 * case. Null or unmatched text falls back to BLANK rather than failing.
	 */
	private SetRNDValidity getValidity(String strValidity) {

		for (SetRNDValidity candidate : SetRNDValidity.values()) {
			if(candidate.toString().equals(strValidity)) {
				return candidate;
			}
		}

		return SetRNDValidity.BLANK;
	}


}
