/*
 * Records which option the user picked on the file choice panel, then disposes the panel. The
 * choice is USE_CURRENT when the current-file radio button is selected and NEW_FILE otherwise.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

class RadioChoiceListener
  implements ActionListener
{
  final JRadioButton currentButton;
  final FileChoicePanel panel;

  RadioChoiceListener(FileChoicePanel fileChoicePanel, JRadioButton currentDatabaseButton)
  {
    panel = fileChoicePanel;
    currentButton = currentDatabaseButton;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (currentButton.isSelected()) {
      panel.choice = FileChoiceOption.USE_CURRENT;
      // With flag1 set, NEW_FILE replaces the USE_CURRENT just stored.
      if (Flags.flag1 != 0) {
        panel.choice = FileChoiceOption.NEW_FILE;
      }
    } else {
      panel.choice = FileChoiceOption.NEW_FILE;
    }
    panel.dispose();
  }
}
