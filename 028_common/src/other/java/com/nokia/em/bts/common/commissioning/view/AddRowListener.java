/*
 * Button handler that adds a row to the owning cell table. The owner's incorrect-cell-id balloon
 * flag is raised only while addNewRow runs, so validateRows keeps a visible range error during
 * that call.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddRowListener implements ActionListener {

    final CellTableView owner;

    AddRowListener(CellTableView owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.setMyIncorrectCellIdBalloonMessageFlag(true);
        owner.addNewRow();
        owner.setMyIncorrectCellIdBalloonMessageFlag(false);
    }
}
