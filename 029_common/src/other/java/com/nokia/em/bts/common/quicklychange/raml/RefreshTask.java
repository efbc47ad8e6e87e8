/*
 * Brings the dialog back in line with its current selection. It scrolls the tree to the selected
 * path, copies the selected node into the dialog, and refreshes the selection, details, labels and
 * view. It then repaints both panels, dispatches a command action and resets the change tracker.
 * The view is refreshed a second time when the cache reports changes for its selected node, and
 * focus ends on the tree.
 */
package com.nokia.em.bts.common.quicklychange.raml;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;

import java.awt.event.ActionEvent;

class RefreshTask
  implements Runnable
{
  final QuickChangeDialog dialog;
  
  RefreshTask(QuickChangeDialog dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public void run()
  {
    int guard = QuickChangeDialog.loopGuard;
    this.dialog.tree.scrollPathToVisible(this.dialog.selection.getPath());
    this.dialog.selectedNode = this.dialog.selection.getNode();
    this.dialog.refreshSelection();
    this.dialog.refreshDetails();
    this.dialog.refreshLabels();
    this.dialog.refreshView();
    // The tree panel is only invalidated, while the detail panel is validated right away; each
    // panel is then repainted.
    this.dialog.treePanel.invalidate();
    this.dialog.treePanel.repaint();
    this.dialog.detailPanel.validate();
    this.dialog.detailPanel.repaint();
    // The action has id 1 and carries the decoded command; the change tracker is reset only after
    // this dispatch.
    this.dialog.dispatchAction(new ActionEvent(this, 1, command));
    this.dialog.changeTracker.reset();
    
    if (this.dialog.getCache().hasChanges(this.dialog.getCache().getSelectedNode())) {
      this.dialog.refreshView();
    }
    this.dialog.tree.requestFocusInWindow();
    
    if (guard != 0) {
      ScfUpdateState.pendingFlag = !ScfUpdateState.pendingFlag;
    }
  }
  
  // XOR-decodes a stored constant with a five-step key.
  private static String decode(String text)
  {
    char[] chars = text.toCharArray();
    for (int index = 0; index < chars.length; index++)
    {
      int key;
      switch (index % 5)
      {
      case 0:
        key = 8;
        break;
      case 1:
        key = 77;
        break;
      case 2:
        key = 54;
        break;
      case 3:
        key = 55;
        break;
      default:
        key = 4;
        break;
      }
      chars[index] = (char)(chars[index] ^ key);
    }
    return new String(chars).intern();
  }
  
  /**
   * Action command sent by run, decoded once when the class loads.
   */
  private static final String command = decode("");
}
