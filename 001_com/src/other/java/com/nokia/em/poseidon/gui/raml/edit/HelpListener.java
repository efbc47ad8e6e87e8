/*
 * Handles the help button: with a help topic set it opens the help service on that topic,
 * otherwise it calls the dialog's afterHelp hook.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*internal*/class HelpListener implements ActionListener {
   final RamlEditDialog dialog;

   HelpListener( RamlEditDialog ramlEditDialog )
   {
      this.dialog = ramlEditDialog;
   }
   
   @Override
   public final void actionPerformed( ActionEvent e )
   {
      if (this.dialog.helpTopic != null) {
         this.dialog.showHelp4();
      } else {
         this.dialog.afterHelp();
      }
   }
}
