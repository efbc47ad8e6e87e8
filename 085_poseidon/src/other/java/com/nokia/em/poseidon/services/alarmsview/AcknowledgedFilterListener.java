/*
 * Acknowledged filter toggle: on each action, sets the view's acknowledged filter to the opposite
 * of the acknowledged filter button's current selected state.
 */
package com.nokia.em.poseidon.services.alarmsview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AcknowledgedFilterListener implements ActionListener {

  final AlarmsView view;
  
  AcknowledgedFilterListener(AlarmsView alarmsView) {
    view=alarmsView;
  }
      
  @Override
  public void actionPerformed(ActionEvent e) {
    view.setAcknowledgedFilter(
        !view.acknowledgedFilterButton.isSelected());
  }
}
