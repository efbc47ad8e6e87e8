/*
 * Click handler for the shortcut button; reloadModel reloads the model and refreshes the view's
 * selection and focus.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetButtonListener implements ActionListener {
   final CommissioningMhaView owner;

   ResetButtonListener(CommissioningMhaView view) {
      this.owner = view;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      this.owner.reloadModel();
   }
}
