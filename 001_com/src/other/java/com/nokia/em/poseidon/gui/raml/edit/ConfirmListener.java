/*
 * Handles the OK action: it shows a wait cursor and passes the checked tree nodes and both
 * checkbox states to every registered selection listener. It then closes help and the dialog, and
 * restores the default cursor.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*internal*/class ConfirmListener implements ActionListener {
   final RamlEditDialog dialog;

   ConfirmListener( RamlEditDialog base )
   {
      this.dialog = base;
   }

   @Override
   public void actionPerformed( ActionEvent e )
   {
      this.dialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));
      // Each listener reads the checked nodes from the tree at its own call, and all listeners run
      // before the dialog is disposed.
      this.dialog.listeners2.forEach((listener) -> {
         listener.selectionConfirmed(this.dialog.tree.getCheckedNodes(), 
               this.dialog.firstCheckBox.isSelected(), 
               this.dialog.secondCheckBox.isSelected());
      }); 
      this.dialog.closeHelp();
      this.dialog.onWindowClosing();
      this.dialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
   }
}
