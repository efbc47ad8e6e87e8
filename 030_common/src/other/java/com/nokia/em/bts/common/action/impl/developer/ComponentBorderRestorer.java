/*
 * Waits 750 ms on its own thread, then sets the saved border back on a Swing component, logging
 * through the action's logger if interrupted.
 */
package com.nokia.em.bts.common.action.impl.developer;

import javax.swing.JComponent;
import javax.swing.border.Border;

class ComponentBorderRestorer extends Thread {
  final JComponent component;
  final Border border;
  final RNWParameterSearchAction action;

  ComponentBorderRestorer(RNWParameterSearchAction action, JComponent l, Border b) {
    super();
    this.action = action;
    this.component = l;
    this.border = b;
  }

  public void run() {
    try {
      Thread.sleep(750);

    } catch (InterruptedException e) {
      action.logger.error(e);
    } finally {
      // Sits in finally so the border is set even when the sleep is interrupted.
      this.component.setBorder(border);
    }
  }
}
