package com.nokia.em.poseidon.services.alarmsview;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/** Handles mouse presses on the Alarms table. */
class TableMouseListener extends MouseAdapter {

  /** Reference to owning Alarms view. */
  final AlarmsView view;

  /** Creates an instance, setting the owning {@link AlarmsView} reference. */
  TableMouseListener(AlarmsView aView) {
    view=aView;
  }
  
  /** Passes a double-clicked alarm to the controller when the client allows it, and selects
   * the row under a right click. */
  @Override
  public void mousePressed(MouseEvent e) {
    if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
      if (view.controller.getClient().isTableActionEnabled() && 
          view.controller.getClient().isTableActionPermitted()) {
        view.controller.alarmDoubleClicked(view.getSettingsStore);
      }
    }
    
    if (SwingUtilities.isRightMouseButton(e)) {
      int r = view.alarmsTable.rowAtPoint(e.getPoint());
      int c = view.alarmsTable.columnAtPoint(e.getPoint());
      view.alarmsTable.changeSelection(r, c, e.isControlDown(), e.isShiftDown());
      int m = view.alarmsTable.getSelectedRow();
      if (m != -1) {
        view.createTitlePanel = view.buildLayout.convertRowIndex(m);
        view.getSettingsStore = view.alarmsModel.getAlarm(view.createTitlePanel); 
      }
    }
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    if (view.getSettingsStore != null) {
      if (view.alarmsTable.rowAtPoint(e.getPoint())!=-1) {
        return;
      }
    }
  }
}
