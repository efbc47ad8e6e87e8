package com.nokia.em.poseidon.services.alarmsview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

/** Adds configuration to the top-level Alarms View to show/hide filter fields for each column. */
class InlineFilterListener implements ActionListener {

  /** Reference to top level Alarms View. */
  final AlarmsView view;
    
  /** Toggle button configured as menu item. */
  private final JCheckBoxMenuItem showInlineFilterItem;
  
  /** Creates an instance, configuring the specified top level Alarms view. */
  
  InlineFilterListener(AlarmsView aView, JCheckBoxMenuItem item) {
    view=aView;
    showInlineFilterItem = item;
  }
  
  @Override
  public void actionPerformed(ActionEvent e) {
    view.alarmsTable.setSimpleFilteringEnabled(showInlineFilterItem.isSelected());
    view.alarmsTable.repaint();
  }

}
