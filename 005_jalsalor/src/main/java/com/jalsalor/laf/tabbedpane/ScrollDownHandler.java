/*
 * A Timer action for scrolling down: each tick moves the popup's list selection one row down by
 * calling selectNext.
 */
package com.jalsalor.laf.tabbedpane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScrollDownHandler implements ActionListener {
    final TabOverflowMenu menu;

    ScrollDownHandler(final TabOverflowMenu menu) {
        this.menu = menu;
    }

    public void actionPerformed(final ActionEvent actionEvent) {
        menu.selectNext();
    }
}
