/*
 * Puts a label's saved border back after a 750 ms delay, on a separate thread, so a temporary
 * border stays visible briefly.
 */
package com.nokia.em.bts.common.action.impl.developer;

import javax.swing.JLabel;
import javax.swing.border.Border;

class LabelBorderFlasher extends Thread {

    final JLabel label;
    final Border border;
    final RNWParameterSearchAction outer;

    LabelBorderFlasher(RNWParameterSearchAction a, JLabel l, Border b) {
        this.outer = a;
        label = l;
        border = b;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(750);
        } catch (InterruptedException e) {
            outer.logger.error(e);
        } finally {
            // Sitting in finally, the restore also runs after an interrupted sleep, which is
            // logged through the outer action's logger.
            label.setBorder(border);
        }
    }
}
