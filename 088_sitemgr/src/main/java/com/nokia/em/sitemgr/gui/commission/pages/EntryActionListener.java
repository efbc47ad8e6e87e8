/*
 * Activating an entry selects it by name in the page's entry configuration, passes its file and
 * name to the page, refreshes validation, rebuilds the file list and returns focus to the file
 * combo.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.nokia.em.sitemgr.services.commission.CheckResult;

class EntryActionListener
  implements ActionListener
{
  final CheckResult entry;
  final CommissionPage page;

  EntryActionListener(CommissionPage page, CheckResult entry)
  {
    this.page = page;
    this.entry = entry;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    page.entryConfiguration.select(entry.getName());

    page.isCompact(entry.getFile(), entry.getName());
    FileValidator.refresh();
    page.rebuildFileList();
    page.fileCombo.requestFocusInWindow();
  }
}
