/*
 * Writes the check box state into the model as the selected entry's active flag each time the
 * owning view's enable box fires an action.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnabledCheckListener implements ActionListener {
   final CommissioningMhaView owner;

   EnabledCheckListener(CommissioningMhaView view) {
      this.owner = view;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      this.owner.getModel2().setSelectedEntryActive(this.owner.enableCheckBox.isSelected());
   }
}
