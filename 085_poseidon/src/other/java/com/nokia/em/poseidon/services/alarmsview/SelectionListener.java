/*
 * Tracks the Alarms table selection, storing the chosen alarm in the view and telling the
 * controller which alarm was deselected and which was selected.
 */
package com.nokia.em.poseidon.services.alarmsview;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.nokia.em.poseidon.frameworks.alarm.Alarm;

class SelectionListener implements ListSelectionListener {
  
  final AlarmsView view;
  
  SelectionListener(AlarmsView alarmsView) {
    view=alarmsView;
  }
  
  @Override
  public void valueChanged(ListSelectionEvent e) {
    int m = view.alarmsTable.getSelectedRow();
    // With no row selected (-1) nothing changes, and the previously stored alarm stays current.
    if (-1 != m) {
      view.createTitlePanel = view.buildLayout.convertRowIndex(m);
      Alarm newAlarm = view.alarmsModel.getAlarm(view.createTitlePanel); 
      // The old alarm is deselected before getSettingsStore is overwritten and its reference lost.
      if (null!=view.getSettingsStore) {
        view.controller.alarmDeselected(view.getSettingsStore);
      }
      view.getSettingsStore=newAlarm;      
      view.controller.alarmSelected(newAlarm);
    }
  }
}
