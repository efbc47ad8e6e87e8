/*
 * Selects the source radio button on a key release whose character is '\n', the same test
 * RadioEnterKeyAdapter applies.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JRadioButton;

class RadioSpaceKeyAdapter extends KeyAdapter
{
  final FileChoicePanel panel;

  RadioSpaceKeyAdapter(FileChoicePanel fileChoicePanel)
  {
    this.panel = fileChoicePanel;
  }

  @Override
  public void keyReleased(KeyEvent e)
  {
    if (e.getKeyChar() == '\n')
      ((JRadioButton)e.getSource()).setSelected(true);
  }
}
