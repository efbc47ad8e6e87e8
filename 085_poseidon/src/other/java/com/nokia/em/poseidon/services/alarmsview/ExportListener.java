/*
 * Export button action: forwards every action to the view's exportAlarms, without using the event
 * itself.
 */
package com.nokia.em.poseidon.services.alarmsview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportListener implements ActionListener {

  final AlarmsView view;
  
  ExportListener(AlarmsView alarmsView) {
    view=alarmsView;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    view.exportAlarms();
  }

}
