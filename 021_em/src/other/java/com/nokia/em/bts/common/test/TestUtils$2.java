/*
 * Button listener that stores NO_OPTION in slot zero of the shared result array and disposes the
 * shared dialog; TestUtils$1 stores OK_OPTION instead.
 */
package com.nokia.em.bts.common.test;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

final class TestUtils$2 implements ActionListener {
    final int[] result;
    final JDialog[] dialogs;

    TestUtils$2(final int[] result, final JDialog[] dialogs) {
        this.result = result;
        this.dialogs = dialogs;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        result[0] = JOptionPane.NO_OPTION;
        // dialogs[0] is read only on press, so it may be set after construction.
        dialogs[0].dispose();
    }
}
