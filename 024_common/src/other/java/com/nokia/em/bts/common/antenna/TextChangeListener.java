/*
 * Tracks edits to the panel's input field: inserts and removals enable the action button only
 * while the field holds text. Attribute-only changes notify the panel but leave the button as it
 * is.
 */
package com.nokia.em.bts.common.antenna;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class TextChangeListener implements DocumentListener {
   final AntennaPanel panel;

   TextChangeListener(AntennaPanel panel) {
      this.panel = panel;
   }

   @Override
   public void changedUpdate(DocumentEvent event) {
      this.panel.onInputChanged();
   }

   @Override
   public void insertUpdate(DocumentEvent event) {
      this.panel.onInputChanged();
      this.panel.actionButton.setEnabled(this.panel.inputField.getText().length() > 0);
   }

   @Override
   public void removeUpdate(DocumentEvent event) {
      this.panel.onInputChanged();
      this.panel.actionButton.setEnabled(this.panel.inputField.getText().length() > 0);
   }
}
