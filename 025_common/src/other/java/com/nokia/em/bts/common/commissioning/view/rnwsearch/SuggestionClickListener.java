package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listen to mouse clicks on the suggestion list created for the search text field
 */
class SuggestionClickListener extends MouseAdapter {

    final RnwSearchTree parent;

    SuggestionClickListener(RnwSearchTree parent) {
        this.parent = parent;
    }

    @Override
    public void mouseReleased(MouseEvent me) {
        if (!parent.suggestionList.isEnabled()) {
            return;
        }
        parent.setText((String) parent.suggestionList.getSelectedValue());
        parent.runSearch();
    }
}
