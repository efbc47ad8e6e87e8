package com.nokia.em.bts.common.gps.view;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Table model listener that repaints the view's upper panel and refreshes its button states. The
 * event's details are ignored, so every change triggers both.
 */
class GPSMaintenanceAccessView$2 implements TableModelListener {
  final GPSMaintenanceAccessView view;
  
  GPSMaintenanceAccessView$2(GPSMaintenanceAccessView view_) {
    this.view = view_;
  }
  
  @Override
  public void tableChanged(TableModelEvent e) {
    this.view.getUpperPanel().repaint();
    GPSMaintenanceAccessView.refreshButtonStates(this.view);
  }
}
