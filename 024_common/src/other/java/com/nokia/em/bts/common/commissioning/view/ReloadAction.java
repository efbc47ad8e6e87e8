/*
 * Action version of ButtonListener, registered in the action button's action map; when performed
 * it calls the panel's reload() just as a button click does.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ReloadAction extends AbstractAction
{
  final TmaRetSettingsPanel panel;

  ReloadAction(TmaRetSettingsPanel paramTmaRetSettingsPanel)
  {
    this.panel = paramTmaRetSettingsPanel;
  }

  public void actionPerformed(ActionEvent paramActionEvent)
  {
    this.panel.reload();
  }
}
