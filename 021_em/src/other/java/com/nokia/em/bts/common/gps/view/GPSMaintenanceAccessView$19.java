/*
 * Runnable that asks the view to refresh its cursor, so the refresh can be handed off as a task.
 */
package com.nokia.em.bts.common.gps.view;

import javax.swing.JComponent;

/**
 * Task holding a component, title and message captured at construction. When run, it shows the
 * view's error balloon on that component with that text.
 */
class GPSMaintenanceAccessView$19 implements Runnable {
  final JComponent component;
  
  final String title;
  
  final String message;
  
  final GPSMaintenanceAccessView view;
  
  GPSMaintenanceAccessView$19(GPSMaintenanceAccessView view_, JComponent component_, String title_, String message_) {
    this.view = view_;
    component = component_;
    title = title_;
    this.message = message_;
  }
  
  @Override
  public void run() {
    this.view.showErrorBalloon(this.component, this.title, this.message);
  }
}
