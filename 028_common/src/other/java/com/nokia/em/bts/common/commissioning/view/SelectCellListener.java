/*
 * Click handler for the delete button. It only calls the owner's refreshSelection, which
 * revalidates balloons and re-syncs the selected row.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectCellListener implements ActionListener {

    final CellTableView owner;

    SelectCellListener(CellTableView owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.refreshSelection();
    }
}
