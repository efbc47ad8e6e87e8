/*
 * Timer action for downward auto-scroll: each tick advances the owning menu's selection by one
 * item through selectNext, which stops at the last item.
 */
package com.nokia.laf.tabbedpane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScrollDownListener implements ActionListener {

    final TabOverflowMenu owner;

    ScrollDownListener(TabOverflowMenu menu) {
        owner = menu;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        owner.selectNext();
    }
}
