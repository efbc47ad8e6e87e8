/*
 * Finishes a node selection on the quick-change panel. It scrolls the tree to the selected path,
 * records the selected node as currentNode and restores the saved parameter mode. It then
 * recomputes state and layout, refreshes parameters, re-lays out and repaints the panels, and
 * fires an action event to the panel's listeners. Last, it stops the busy indicator. The manager's
 * change state can trigger one extra refresh, and in legacy mode a shared ScfUpdateState counter
 * is bumped.
 */
package com.nokia.em.bts.common.quicklychange.raml;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.util.SettingsRegistry;

import java.awt.event.ActionEvent;

class ParameterModeRunnable implements Runnable {
   final QuickChangePanel panel;
   private static final String[] strings;

   ParameterModeRunnable(QuickChangePanel panel) {
      this.panel = panel;
   }

   @Override
   public void run() {
      // Read once at the start, so the counter step at the end uses the flag's value from when run
      // began.
      boolean legacyMode = QuickChangePanel.legacyMode;
      this.panel.tree.scrollPathToVisible(this.panel.selection.getPath());
      this.panel.currentNode = this.panel.selection.getNode();
      // The mode is restored before updateState and refreshParameters, so the refresh lists
      // parameters for the saved mode.
      this.applyParameterMode();
      this.panel.updateState();
      this.panel.updateLayout();
      this.panel.refreshParameters();
      // Invalidating the inner panel and then validating mainPanel makes the whole container chain
      // lay out again.
      this.panel.parameterPanel.invalidate();
      this.panel.parameterPanel.repaint();
      this.panel.mainPanel.validate();
      this.panel.mainPanel.repaint();
      // Listeners receive this runnable as the source, id 1, and the command strings[2].
      this.panel.fireActionEvent(new ActionEvent(this, 1, strings[2]));
      this.panel.busyIndicator.stop();
      // Refreshes a second time only when the manager reports unsaved changes for its current
      // node.
      if(this.panel.getManager().isChanged(this.panel.getManager().getCurrentNode())) {
         this.panel.refreshParameters();
      }

      if(legacyMode) {
         ++ScfUpdateState.counter;
      }
   }

   protected void applyParameterMode() {
      // When the stored values match neither mode name, both parameterMode and the combo selection
      // stay as they were.
      if(QuickChangePanel.ParameterMode.ONLINEPARAMETER.toString().equals(SettingsRegistry.getInstance().get(strings[0], ""))) {
         this.panel.parameterMode = QuickChangePanel.ParameterMode.ONLINEPARAMETER;
         // Combo index 0 means online mode and index 1 means all-parameter mode, so the item order
         // in the combo must match.
         this.panel.modeComboBox.setSelectedIndex(0);
         if(!QuickChangePanel.legacyMode) {
            return;
         }
      }

      if(QuickChangePanel.ParameterMode.ALLPARAMETER.toString().equals(SettingsRegistry.getInstance().get(strings[1], ""))) {
         this.panel.parameterMode = QuickChangePanel.ParameterMode.ALLPARAMETER;
         this.panel.modeComboBox.setSelectedIndex(1);
      }
   }

   // String constants are stored masked; each char is XOR-ed with a repeating five-value key.
   private static String decode(String masked) {
      char[] chars = masked.toCharArray();
      for(int index = 0; index < chars.length; index++) {
         int mask;
         switch(index % 5) {
         case 0:
            mask = 107;
            break;
         case 1:
            mask = 67;
            break;
         case 2:
            mask = 49;
            break;
         case 3:
            mask = 81;
            break;
         default:
            mask = 80;
            break;
         }

         chars[index] = (char)(chars[index] ^ mask);
      }

      return new String(chars).intern();
   }

   static {
      strings = new String[] {decode(""), decode(""), decode("")};
   }
}
