/*
 * Forwards clicks on the panel's action button to reload(), which removes the model's selected
 * entry and refreshes the list selection.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonListener
  implements ActionListener
{
  final TmaRetSettingsPanel panel;

  ButtonListener(TmaRetSettingsPanel paramTmaRetSettingsPanel)
  {
    this.panel = paramTmaRetSettingsPanel;
  }

  public void actionPerformed(ActionEvent paramActionEvent)
  {
    this.panel.reload();
  }
}
