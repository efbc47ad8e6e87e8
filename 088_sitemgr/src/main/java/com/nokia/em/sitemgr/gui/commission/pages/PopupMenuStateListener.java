/*
 * Refreshes the file combo's items before its popup shows, and reports a selection change when the
 * popup closes, unless it was canceled. The page's dirty flag and the canceled field carry state
 * between the callbacks.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class PopupMenuStateListener implements PopupMenuListener
{
  boolean canceled;
  final CommissionPage page;

  PopupMenuStateListener(CommissionPage page)
  {
    this.page = page;
    this.canceled = false;
  }

  @Override
  public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    // On the first opening, items are refreshed, dirty is set and the popup is canceled.
    // popupMenuCanceled sees dirty and reopens it, and the second opening clears dirty.
    if (!page.dirty) {
      page.refreshFileItems();
      page.dirty = true;
      page.fileCombo.firePopupMenuCanceled();
      if (Flags.flag1 == 0) {
        return;
      }
    }

    page.dirty = false;
  }

  @Override
  public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
  {
    if (!canceled) {
      Runnable task = new PopupHideRunnable(this);

      // At index 0 the notification waits for a later event-queue turn. Other indices notify at
      // once.
      if (page.fileCombo.getSelectedIndex() == 0) {
        SwingUtilities.invokeLater(task);
        if (Flags.flag1 != 0) {
          task.run();
        }
      } else {
        task.run();
      }
    }

    canceled = false;
  }

  @Override
  public void popupMenuCanceled(PopupMenuEvent e) {
    if (page.dirty) {
      page.fileCombo.showPopup();
      if (Flags.flag1 == 0) {
        return;
      }
    }

    canceled = true;
  }
}
