/*
 * When the CellTestDialog window first opens, moves keyboard focus to its start button so the user
 * can start at once.
 */
package com.nokia.em.bts.common.test;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class InitialFocusListener extends WindowAdapter {
    final CellTestDialog outer;

    InitialFocusListener(CellTestDialog celltestdialog) {
        outer = celltestdialog;
    }

    @Override
    public void windowOpened(WindowEvent e) {
        outer.startButton.requestFocusInWindow();
    }
}
