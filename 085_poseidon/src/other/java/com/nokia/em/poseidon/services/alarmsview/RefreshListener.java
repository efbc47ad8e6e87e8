/*
 * Refresh action: each event triggers a refresh of the owning view's alarms table; the event's
 * contents are not used.
 */
package com.nokia.em.poseidon.services.alarmsview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {

  final AlarmsView view;
  
  RefreshListener(AlarmsView alarmsView) {
    view=alarmsView;
    
  }
  
  @Override
  public void actionPerformed(ActionEvent e) {
    view.alarmsTable.refresh();
  }
  
}
