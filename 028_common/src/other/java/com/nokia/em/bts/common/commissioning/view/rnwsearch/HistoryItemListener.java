/*
 * Clicking a history entry puts that entry into the owning search field and runs the search again.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HistoryItemListener extends MouseAdapter {

    final HistorySearchField owner;

    HistoryItemListener(HistorySearchField owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // The list stays disabled until the first search adds history, so clicks on the
        // placeholder entry do nothing.
        if (!this.owner.historyList.isEnabled()) return;
        String text = (String) this.owner.historyList.getSelectedValue();
        this.owner.setText(text);
        this.owner.executeSearch();
    }
}
