/*
 * Handles the add button by calling the view's addNewRow. The view's incorrectCellIdBalloonFlag is
 * set only for the length of that call, so any checkRowsComplete run during the add leaves the
 * incorrect-cell-id balloon open.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddRowListener implements ActionListener {

    final CommissioningView view;

    AddRowListener(CommissioningView view) {
        this.view = view;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        view.incorrectCellIdBalloonFlag = true;
        view.addNewRow();
        view.incorrectCellIdBalloonFlag = false;
    }
}
