/*
 * A Timer action for scrolling up: each tick moves the popup's list selection one row up by
 * calling selectPrevious.
 */
package com.jalsalor.laf.tabbedpane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScrollUpHandler implements ActionListener {
    final TabOverflowMenu menu;

    ScrollUpHandler(final TabOverflowMenu menu) {
        this.menu = menu;
    }

    public void actionPerformed(final ActionEvent actionEvent) {
        menu.selectPrevious();
    }

}
