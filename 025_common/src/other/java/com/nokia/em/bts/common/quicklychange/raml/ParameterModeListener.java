/*
 * Reacts to the mode combo box by comparing the selected label with two localized message strings.
 * On a match it sets panel.parameterMode and stores the mode's name in SettingsRegistry, then
 * refreshes the parameter list and gives focus back to the combo.
 */
package com.nokia.em.bts.common.quicklychange.raml;

import com.nokia.em.poseidon.util.SettingsRegistry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ParameterModeListener implements ActionListener {
   final QuickChangePanel panel;
   private static final String[] strings;

   ParameterModeListener(QuickChangePanel panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      // The cast assumes combo items are Strings. A label that matches neither message leaves the
      // mode unchanged, but the refresh at the end still runs.
      String selectedItem = (String)this.panel.modeComboBox.getSelectedItem();
      if(selectedItem.equals(QuickChangePanel.messages.getString(strings[2]))) {
         this.panel.parameterMode = QuickChangePanel.ParameterMode.ONLINEPARAMETER;
         SettingsRegistry.getInstance().put(strings[1], QuickChangePanel.ParameterMode.ONLINEPARAMETER.toString());
         // Outside legacy mode the online branch refreshes and returns at once. In legacy mode it
         // falls through to the second check and the final refresh, so exactly one refresh runs on
         // either path.
         if(!QuickChangePanel.legacyMode) {
            this.panel.refreshParameters();
            this.panel.modeComboBox.requestFocusInWindow();
            return;
         }
      }

      if(selectedItem.equals(QuickChangePanel.messages.getString(strings[3]))) {
         this.panel.parameterMode = QuickChangePanel.ParameterMode.ALLPARAMETER;
         // The settings keys come from this class's own table: strings[0] for all-parameter mode
         // and strings[1] for online mode.
         SettingsRegistry.getInstance().put(strings[0], QuickChangePanel.ParameterMode.ALLPARAMETER.toString());
      }

      this.panel.refreshParameters();
      this.panel.modeComboBox.requestFocusInWindow();
   }

   // String constants are stored masked; each char is XOR-ed with a repeating five-value key.
   private static String decode(String masked) {
      char[] chars = masked.toCharArray();
      for(int index = 0; index < chars.length; index++) {
         int mask;
         switch(index % 5) {
         case 0:
            mask = 7;
            break;
         case 1:
            mask = 58;
            break;
         case 2:
            mask = 27;
            break;
         case 3:
            mask = 54;
            break;
         default:
            mask = 20;
            break;
         }

         chars[index] = (char)(chars[index] ^ mask);
      }

      return new String(chars).intern();
   }

   static {
      // Entries 0 and 1 are settings keys; entries 2 and 3 are message-bundle keys for the two
      // combo labels.
      strings = new String[] {decode(""), decode(""), decode(""), decode("")};
   }
}
