/*
 * Writes the enable check box's state into the model on each click; setSelected in
 * updateEnabledState fires no action event, so nothing loops back here.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckBoxListener
  implements ActionListener
{
  final TmaRetSettingsPanel panel;

  CheckBoxListener(TmaRetSettingsPanel paramTmaRetSettingsPanel)
  {
    this.panel = paramTmaRetSettingsPanel;
  }

  public void actionPerformed(ActionEvent paramActionEvent)
  {
    this.panel.getModel().setEntryEnabled(this.panel.enableCheckBox.isSelected());
  }
}
