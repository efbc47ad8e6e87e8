/*
 * Draws each edit-tree row with a status icon. The icon starts as valid or invalid from the
 * panel's validationStates map; it is valid when the node has no entry there, and always valid in
 * legacy mode. The renderer then populates the manager for the node and switches to the changed
 * icon when a tracked node has changes. Because populate runs on every paint, manager entries are
 * created or reset as rows are drawn.
 */
package com.nokia.em.bts.common.quicklychange.raml;

import com.nokia.em.poseidon.gui.raml.edit.EditNode;
import com.nokia.widgets.tree.PTreeCellRenderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;

class QuickChangeTreeRenderer extends PTreeCellRenderer {
   final QuickChangePanel panel;

   QuickChangeTreeRenderer(QuickChangePanel panel) {
      this.panel = panel;
   }

   @Override
   public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean focused) {
      JLabel label = (JLabel)super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, focused);
      EditNode node = (EditNode)value;
      // The map may hold no state for this node, which gives null here.
      Boolean valid = (Boolean)this.panel.validationStates.get(node);
      if(valid != null) {
         label.setIcon(valid.booleanValue() ? QuickChangePanel.validIcon : QuickChangePanel.invalidIcon);
         if(QuickChangePanel.legacyMode) {
            label.setIcon(QuickChangePanel.validIcon);
         }
      } else {
         label.setIcon(QuickChangePanel.validIcon);
      }

      // populate must run before isChanged, so an entry exists for the change check.
      this.panel.getManager().populate(node);
      if(!this.panel.getManager().isExcluded(node) && this.panel.getManager().isChanged(node)) {
         label.setIcon(QuickChangePanel.changedIcon);
      }

      return label;
   }
}
