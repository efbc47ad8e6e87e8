package com.nokia.em.sitemgr.gui.commission.pages;

import javax.swing.JPopupMenu;

import com.nokia.widgets.labels.LabelTextArea;

class NoPopupLabel extends LabelTextArea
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
