/*
 * Puts a component's saved border back after a 750 ms delay, on its own thread, so a temporarily
 * changed border stays visible that long.
 */
package com.nokia.em.bts.common.action.impl.developer;

import javax.swing.JComponent;
import javax.swing.border.Border;

class ComponentBorderFlasher extends Thread {

    final JComponent component;
    final Border border;
    final RNWParameterSearchAction outer;

    ComponentBorderFlasher(RNWParameterSearchAction a, JComponent c, Border b) {
        this.outer = a;
        component = c;
        border = b;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(750);
        } catch (InterruptedException e) {
            outer.logger.error(e);
        } finally {
            // Because this is in finally, the saved border is restored even when the sleep is
            // interrupted; the interruption is logged first through the outer action's logger.
            component.setBorder(border);
        }
    }
}
