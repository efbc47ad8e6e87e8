/*
 * Handles ticks of the tree's expand timer: on the first tick during a pending folder load it sets
 * the tree's selection model aside, disabling selection, until the expansion listener restores it.
 * On a later tick, or when no load is pending, it stops the timer.
 */
package com.nokia.widgets.folderbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExpandTimerListener implements ActionListener { final FolderTree folderTree;
  @Override
  public void actionPerformed(ActionEvent event) { if ((folderTree.expanding) && (folderTree.savedSelectionModel == null)) {
      folderTree.savedSelectionModel = folderTree.getSelectionModel();
      folderTree.setSelectionModel(null);
      if (FolderBrowserState.counter == 0) return;
    }
    folderTree.stopExpandTimer();
  }
  ExpandTimerListener(FolderTree tree)
  {
    folderTree = tree;
  }
}
