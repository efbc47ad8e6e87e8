package com.nokia.em.poseidon.services.alarmsview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Forwards the action to the listeners of the client's button, then updates the view state. */
class ExportActionListener implements ActionListener {

  /** Reference to top level Alarms view. */
  final AlarmsView view;
  
  /** Creates an instance, setting the top level Alarms view reference. */
  ExportActionListener(AlarmsView alarmsView) {
    view=alarmsView;
  }
  
  @Override
  public void actionPerformed(ActionEvent e) {
    ActionListener[] listeners = view.controller.getClient()
        .getControls().button.getActionListeners();
    for (int l = 0; l < listeners.length; l++) {
      listeners[l].actionPerformed(null);
    }
    view.updateState();
  }

}
