/*
 * Binds one check result to the info tip button for it. Each action passes both to the page's
 * showEntryTip, so the tip always concerns that entry.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.nokia.em.sitemgr.services.commission.CheckResult;
import com.nokia.widgets.infotip.InfoTip;

class EntryInfoActionListener implements ActionListener
{
  final CheckResult entry;
  final InfoTip infoButton;
  final CommissionPage page;

  EntryInfoActionListener(CommissionPage page, CheckResult entry, InfoTip infoButton)
  {
    this.page = page;
    this.entry = entry;
    this.infoButton = infoButton;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    page.showEntryTip(entry, infoButton);
  }
}
