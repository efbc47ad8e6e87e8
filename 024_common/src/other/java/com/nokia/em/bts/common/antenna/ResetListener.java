/*
 * Handles the reset action by refreshing the panel's state, disabling the action button while
 * moving focus to it, and clearing the panel's values, in that order.
 */
package com.nokia.em.bts.common.antenna;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetListener implements ActionListener {
   final AntennaPanel panel;

   ResetListener(AntennaPanel panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.panel.refreshState();
      this.panel.actionButton.setEnabled(false);
      this.panel.actionButton.requestFocus();
      this.panel.clearValues();
   }
}
