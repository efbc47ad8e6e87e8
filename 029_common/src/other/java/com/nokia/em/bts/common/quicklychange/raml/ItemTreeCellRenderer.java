/*
 * Renders each node of the dialog's tree as a label whose icon comes from the dialog's per-node
 * state map and the edit cache. A Boolean state of true gives the plain icon, false gives the
 * unset icon, and no state gives the plain icon. Every rendered node is then registered with the
 * cache, and a non-fixed node with changes gets the pending icon instead.
 */
package com.nokia.em.bts.common.quicklychange.raml;

import com.nokia.em.poseidon.gui.raml.edit.EditNode;
import com.nokia.widgets.tree.BaseTreeCellRenderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;

class ItemTreeCellRenderer
  extends BaseTreeCellRenderer
{
  final QuickChangeDialog dialog;
  
  ItemTreeCellRenderer(QuickChangeDialog dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean focused)
  {
    JLabel label = (JLabel)super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
    
    EditNode node = (EditNode)value;
    Boolean state = (Boolean)this.dialog.nodeStates.get(node);
    
    if (state != null)
    {
      label.setIcon(state.booleanValue() ? QuickChangeDialog.ICON_PLAIN : QuickChangeDialog.ICON_UNSET);
      if (QuickChangeDialog.loopGuard != 0) {
        label.setIcon(QuickChangeDialog.ICON_PLAIN);
      }
    }
    else
    {
      label.setIcon(QuickChangeDialog.ICON_PLAIN);
    }
    
    // Registering here lets the cache create or refresh the node's entry before hasChanges reads
    // it on the next line.
    this.dialog.getCache().registerNode(node);
    if ((!this.dialog.getCache().isFixedNode(node)) && (this.dialog.getCache().hasChanges(node)))
    {
      label.setIcon(QuickChangeDialog.ICON_PENDING);
    }
    
    return label;
  }
}
