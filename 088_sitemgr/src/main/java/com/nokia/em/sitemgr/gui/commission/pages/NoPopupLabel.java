/*
 * A multi-line label that always returns null for its component popup menu, so Swing shows no
 * context menu for it.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

import javax.swing.JPopupMenu;

import com.nokia.widgets.labels.PMultiLineLabel;

class NoPopupLabel extends PMultiLineLabel
{
  final CommissionPage page;

  NoPopupLabel(CommissionPage commissionPage)
  {
    this.page = commissionPage;
  }

  public JPopupMenu getComponentPopupMenu() {
    return null;
  }
}
