/*
 * Handles the dialog's cancel action by first closing any open help window and then running the
 * dialog's closing routine, which disposes it and saves its bounds.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*internal*/class CancelListener implements ActionListener {
   final RamlEditDialog dialog;

   CancelListener( RamlEditDialog ramlEditDialog )
   {
      this.dialog = ramlEditDialog;
   }

   @Override
   public final void actionPerformed( ActionEvent e )
   {
      this.dialog.closeHelp();
      this.dialog.onWindowClosing();
   }

}
