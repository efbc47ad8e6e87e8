package com.nokia.em.poseidon.services.alarmsview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Passes the selected alarm to the controller's alarm action. */
class SelectedAlarmActionListener implements ActionListener {

  /** Reference to owning Alarms view. */
  final AlarmsView view;
  
  /** Creates an instance, setting the reference to the owning {@link AlarmsView} instance. */
  SelectedAlarmActionListener(AlarmsView alarmsView) {
    view = alarmsView;
  }
  
  @Override
  public void actionPerformed(ActionEvent e) {
    view.controller.performAction(view.getSettingsStore);
  }

}
