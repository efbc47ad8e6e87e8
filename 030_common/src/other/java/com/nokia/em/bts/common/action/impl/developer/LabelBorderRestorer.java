/*
 * Sleeps 750 ms on its own thread, then sets the given border on a label.
 */
package com.nokia.em.bts.common.action.impl.developer;

import javax.swing.JLabel;
import javax.swing.border.Border;

class LabelBorderRestorer extends Thread {
  final JLabel label;
  final Border border;
  final RNWParameterSearchAction action;

  LabelBorderRestorer(RNWParameterSearchAction action, JLabel l, Border b) {
    super();
    this.action = action;
    this.label = l;
    this.border = b;
  }

  public void run() {
    try {
      Thread.sleep(750);

    } catch (InterruptedException e) {
      action.logger.error(e);
    } finally {
      // An interruption only cuts the wait short; this finally step still puts the border back.
      this.label.setBorder(border);
    }
  }
}
