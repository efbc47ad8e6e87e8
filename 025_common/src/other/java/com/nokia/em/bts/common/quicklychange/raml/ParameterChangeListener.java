/*
 * Forwards edits made in parameter editors to the quick-change panel, after the base
 * ParameterEditListener has handled each event. Combo-box selections and text-document changes
 * each find the ParameterMetadata in client properties stored on the source component. They then
 * hand the new text to the panel's updateValue for the node currently selected in the panel. Text
 * edits go through validateValue first, and its result travels on as the changed flag. Combo
 * selections always pass true.
 */
package com.nokia.em.bts.common.quicklychange.raml;

import com.nokia.em.poseidon.frameworks.raml.metadata.ParameterMetadata;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;
import com.nokia.em.poseidon.gui.raml.edit.ParameterEditListener;
import com.nokia.widgets.text.PTextField;

import java.awt.event.ActionEvent;

import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;

public class ParameterChangeListener extends ParameterEditListener {
   /**
    * The same panel is given to the superclass. It is kept here as well to reach getSelectedNode
    * and updateValue.
    */
   private QuickChangePanel panel;
   private static final String[] strings;

   public ParameterChangeListener(QuickChangePanel panel) {
      super(panel);
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      super.actionPerformed(event);
      JComboBox source = (JComboBox)event.getSource();
      // A combo selection is always applied with changed set to true. Text edits instead carry the
      // result of validation.
      this.applyValue(this.getParameterFor(event), source.getSelectedItem().toString(), true);
   }

   @Override
   public void changedUpdate(DocumentEvent event) {
      super.changedUpdate(event);
      this.updateFromDocument(event);
   }

   @Override
   public void insertUpdate(DocumentEvent event) {
      super.insertUpdate(event);
      this.updateFromDocument(event);
   }

   @Override
   public void removeUpdate(DocumentEvent event) {
      super.removeUpdate(event);
      this.updateFromDocument(event);
   }

   /**
    * Gives null when the event source is not a JComboBox, and that null parameter is passed on to
    * the panel unchanged.
    */
   private ParameterMetadata getParameterFor(ActionEvent event) {
      ParameterMetadata parameter = null;
      if(event.getSource() instanceof JComboBox) {
         parameter = (ParameterMetadata)((JComboBox)event.getSource()).getClientProperty(strings[0]);
      }

      return parameter;
   }

   private void updateFromDocument(DocumentEvent event) {
      // The field used for validation is found under document key strings[3], with its metadata
      // and node under client keys strings[5] and strings[4]. The parameter that is applied comes
      // from getParameterFromDocument, which uses keys strings[1] and strings[2].
      PTextField field = (PTextField)event.getDocument().getProperty(strings[3]);
      // The boolean from validateValue becomes the changed flag passed to applyValue.
      boolean changed = this.validateValue((ParameterMetadata)field.getClientProperty(strings[5]), (EditNode)field.getClientProperty(strings[4]), field.getText(), true);
      this.applyValue(this.getParameterFromDocument(event), field.getText(), changed);
   }

   private ParameterMetadata getParameterFromDocument(DocumentEvent event) {
      PTextField field = (PTextField)event.getDocument().getProperty(strings[1]);
      ParameterMetadata parameter = (ParameterMetadata)field.getClientProperty(strings[2]);
      return parameter;
   }

   /**
    * The target node is always the panel's current selection, never one taken from the event.
    */
   private void applyValue(ParameterMetadata parameter, String value, boolean changed) {
      EditNode node = this.panel.getSelectedNode();
      this.panel.updateValue(node, parameter, value, changed);
   }

   // String constants are stored masked; each char is XOR-ed with a repeating five-value key.
   private static String decode(String masked) {
      char[] chars = masked.toCharArray();
      for(int index = 0; index < chars.length; index++) {
         int mask;
         switch(index % 5) {
         case 0:
            mask = 8;
            break;
         case 1:
            mask = 6;
            break;
         case 2:
            mask = 113;
            break;
         case 3:
            mask = 39;
            break;
         default:
            mask = 121;
            break;
         }

         chars[index] = (char)(chars[index] ^ mask);
      }

      return new String(chars).intern();
   }

   static {
      // Built once when the class loads. Indices 0 to 5 are the property keys read above.
      strings = new String[] {decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};
   }
}
