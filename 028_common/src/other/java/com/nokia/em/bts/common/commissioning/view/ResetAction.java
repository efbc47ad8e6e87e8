/*
 * Swing action bound to the shortcut button's keystroke; it reloads the owning view's model
 * exactly as a click on that button does.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ResetAction extends AbstractAction {
   final CommissioningMhaView owner;

   ResetAction(CommissioningMhaView view) {
      this.owner = view;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      this.owner.reloadModel();
   }
}
