/*
 * Cleared filter toggle: each action passes the inverse of the cleared filter button's selected
 * state to the view's setClearedFilter.
 */
package com.nokia.em.poseidon.services.alarmsview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearedFilterListener implements ActionListener {

  final AlarmsView view;
  
  ClearedFilterListener(AlarmsView alarmsView) {
    view=alarmsView;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    view.setClearedFilter(!view.clearedFilterButton.isSelected());
  }

}
