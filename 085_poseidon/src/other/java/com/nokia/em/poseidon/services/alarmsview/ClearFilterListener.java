package com.nokia.em.poseidon.services.alarmsview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Clear filter action listener. */
class ClearFilterListener implements ActionListener {

  /** Reference to owning Alarms view. */
  final AlarmsView view;
  
  /** Creates an instance, setting the reference to the owning {@link AlarmsView} instance. 
   * @param alarmsView Owning Alarms view. */
  ClearFilterListener(AlarmsView alarmsView) {
    view=alarmsView;
  }
  
  @Override
  public void actionPerformed(ActionEvent e) {
    view.setClearFilter(view.addMouseHandling.isSelected());
  }

}
