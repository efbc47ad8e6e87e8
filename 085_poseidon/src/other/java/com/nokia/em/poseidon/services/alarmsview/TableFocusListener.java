package com.nokia.em.poseidon.services.alarmsview;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/** Whenever the table focus is changed, the selected alarm and context menu (if any) becomes the
 * current alarm. */
class TableFocusListener extends FocusAdapter {

  /** Reference to owning Alarms view. */
  final AlarmsView view;

  /** Creates an instance, setting the owning {@link AlarmsView} reference. */
  TableFocusListener(AlarmsView aView) {
    view=aView;
  }
  
  @Override
  public void focusLost(FocusEvent e) {
    view.controller.focusLost(view.getSettingsStore);
    view.saveEnabled = false;
  }

  @Override
  public void focusGained(FocusEvent e) {
    if (!view.getAlarms().isEmpty()) {
      if (-1 != view.alarmsTable.getSelectedRow()) {
        view.controller.getClient().alarmSelectedNotify(view.getSettingsStore);
        view.setControls(view.controller.getClient().getControls());
        if (!view.saveEnabled) {
          view.controller.alarmSelected(view.getSettingsStore);
          view.saveEnabled = true;
        }
      }
    }
  }
}
