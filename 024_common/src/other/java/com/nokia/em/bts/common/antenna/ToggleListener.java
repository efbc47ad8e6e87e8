/*
 * Toggles the selection based on the first checkbox's inverted state. On success the button is
 * enabled only for a non-empty current value. When U is set, or the update fails, the button is
 * enabled and the state refreshed.
 */
package com.nokia.em.bts.common.antenna;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleListener implements ActionListener {
   final AntennaPanel panel;

   ToggleListener(AntennaPanel panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      if(AntennaPanel.updateSelection(this.panel, !this.panel.checkBoxes[0].isSelected())) {
         this.panel.actionButton.setEnabled(this.panel.currentValue().length() > 0);
         if(!AntennaConnectController.U) {
            return;
         }
      }

      this.panel.actionButton.setEnabled(true);
      this.panel.refreshState();
   }
}
