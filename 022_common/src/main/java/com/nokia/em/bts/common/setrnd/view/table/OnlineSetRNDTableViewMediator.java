package com.nokia.em.bts.common.setrnd.view.table;

import com.nokia.em.bts.common.setrnd.model.SetRNDDomainParam;
import com.nokia.em.bts.common.setrnd.utils.SetRNDUtils;
import com.nokia.em.bts.common.setrnd.view.OnlineSetRNDViewMediator;

/**
 * Table mediator for the online view: adds backup handling after a single-row set and a notice
 * when a restore-all leaves invalid values.
 */
public class OnlineSetRNDTableViewMediator extends ReadOnlySetRNDTableViewMediator {

	/**
	 * Constructor for an OnlineSetRNDTableViewMediator object
	 * 
	 * @param viewMediator
	 *            A reference to a OnlineSetRNDViewMediator object that this
	 *            class is mediating for
	 * @param tableView
	 *            A reference to a SetRNDTableView object
	 */
	public OnlineSetRNDTableViewMediator(OnlineSetRNDViewMediator viewMediator,
	        SetRNDTableView tableView) {
		super(viewMediator, tableView);
	}

	/** {@inheritDoc} */
	public void delegateTVMEndSetSuccessOneRow(SetRNDDomainParam dp) {

		SetRNDTableModel tableModel = myTableView.getModel();
		// The row count is read once, so the loop assumes no rows are added or removed while it
		// runs.
		int tableSize = myTableView.getModel().getRowCount();

		for (int row = 0; row < tableSize; ++row) {
			// column 1 holds the domain, column 2 the parameter
			String strDomain = (String) tableModel.getValueAt(row, 1);
			String strParam = (String) tableModel.getValueAt(row, 2);

			int rowDomain = SetRNDUtils.parseStringToInt(strDomain);
			int rowParam = SetRNDUtils.parseStringToInt(strParam);

			// Only the first row matching both domain and parameter gets its backup saved; later
			// duplicates keep their old backup.
			if (dp.getDomain() == rowDomain && dp.getParam() == rowParam) {
				tableModel.saveBackupDataAt(row);
				break;
			}
		}
	}

	/** {@inheritDoc} */
	public void delegateTVMEndRestoreAllSuccessDontProceedToGet(
	        boolean hasInvalidValues) {

		// The operation is ended before the balloon is shown, so the notice appears even though no
		// get follows.
		delegateTVMEndOperation();

		if (hasInvalidValues) {
			String header = myRB
			        .getString("SetRNDParameters.Info.CannotProceedToGetAfterRestoreAll_Header");
			String message = myRB
			        .getString("SetRNDParameters.Info.CannotProceedToGetAfterRestoreAll_Text");
			// Row -1 and column 3 are passed unchanged to showBalloonMessage.
			myTableView.showBalloonMessage(-1, 3, header, message);
		}

	}
}
