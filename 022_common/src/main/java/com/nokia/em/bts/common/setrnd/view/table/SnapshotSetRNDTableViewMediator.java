/*
 * Adds a snapshot import path to the table mediator. Like the base import, it loads at most ten
 * results and adds an empty row when there are fewer than ten, but it does not close the balloon.
 * It then copies the loaded values to the backup and refreshes the parent's buttons.
 */
package com.nokia.em.bts.common.setrnd.view.table;

import com.nokia.em.bts.common.setrnd.model.SetRNDDomainParamValueValidity;
import com.nokia.em.bts.common.setrnd.view.SnapshotSetRNDViewMediator;

import java.util.List;

public class SnapshotSetRNDTableViewMediator extends SetRNDTableViewMediator {

    public SnapshotSetRNDTableViewMediator(SnapshotSetRNDViewMediator viewMediator, SetRNDTableView tableView) {
        super(viewMediator, tableView);
    }

    public void delegateTVMEndSnapshotImportSuccess(List<SetRNDDomainParamValueValidity> results) {
        myTableView.setEnabled(true);
        myTableView.getModel().resetTableValues();
        for (int x = 0; x < Math.min(10, results.size()); x++) {
            insertNewRow(results.get(x));
        }
        // adding one empty line if less than max lines
        if (results.size() < 10) {
            addNewEmptyRow();
        }
        // The backup is taken after the empty row is added, so it matches what the table now
        // shows.
        myTableView.getModel().copyCurrentTableRowValuesToBackup();
        myTableView.updateAndRepaint();
        myViewMediator.updateButtonStates();
    }

}
