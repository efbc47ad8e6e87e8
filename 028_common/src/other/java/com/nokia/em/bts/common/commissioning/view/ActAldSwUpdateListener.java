/*
 * Listener for the ALD software update check box: it copies the box state into the view's ALM
 * model and commits the model straight away.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActAldSwUpdateListener implements ActionListener {
  final AlmSettingsView view;

  ActAldSwUpdateListener(AlmSettingsView view) {
    this.view = view;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    view.almModel.setActAldSwUpdate(view.actAldSwUpdateBox.isSelected());
    // The commit happens at once here, while the antenna and download listeners only set the flag
    // and toggle a tip.
    view.almModel.commit();
  }
}
