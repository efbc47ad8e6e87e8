/*
 * Turns any action event into a call to the panel's refresh method; the event itself is not read.
 */
package com.nokia.em.bts.common.quicklychange.raml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {
   final QuickChangePanel panel;

   RefreshListener(QuickChangePanel panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.panel.refresh();
   }
}
