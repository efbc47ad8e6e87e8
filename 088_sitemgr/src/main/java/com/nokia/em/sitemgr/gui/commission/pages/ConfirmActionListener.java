/*
 * Forwards each action event to confirm on the file choice panel it was built with.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmActionListener
  implements ActionListener
{
  final FileChoicePanel panel;

  ConfirmActionListener(FileChoicePanel fileChoicePanel)
  {
    panel = fileChoicePanel;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    panel.confirm();
  }
}
