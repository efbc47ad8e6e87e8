/*
 * On every action event, casts the page's controller to a CommissionSession and calls its execute
 * method, so the page must carry a session controller.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.nokia.em.sitemgr.services.commission.CommissionSession;

class CommissionActionListener
  implements ActionListener
{
  final CommissionPage page;

  CommissionActionListener(CommissionPage page)
  {
    this.page = page;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    ((CommissionSession)page.getController()).execute();
  }
}
