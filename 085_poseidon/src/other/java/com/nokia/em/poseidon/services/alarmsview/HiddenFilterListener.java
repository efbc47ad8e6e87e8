/*
 * Hidden filter toggle: each action passes the inverse of the hidden filter button's selected
 * state to setHiddenFilter on the view.
 */
package com.nokia.em.poseidon.services.alarmsview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HiddenFilterListener implements ActionListener {

  final AlarmsView view;
  
  HiddenFilterListener(AlarmsView alarmsView) {
    view=alarmsView;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    view.setHiddenFilter(!view.hiddenFilterButton.isSelected());
  }

}
