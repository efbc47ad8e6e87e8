/*
 * Active filter toggle: each action passes the inverse of the active filter button's selected
 * state to the view's setActiveFilter.
 */
package com.nokia.em.poseidon.services.alarmsview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActiveFilterListener implements ActionListener {
  
  final AlarmsView view;

  ActiveFilterListener(AlarmsView alarmsView) {
    view=alarmsView;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    view.setActiveFilter(!view.activeFilterButton.isSelected());
  }

}
