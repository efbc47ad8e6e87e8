package com.nokia.em.poseidon.services.alarmsview;

/** Restores the focus to the Alarms table. */
class FocusRunnable implements Runnable {
  
  /** Reference to owning AlarmsView. */
  final AlarmsView view;
  
  /** Creates an instance, setting the reference to the owning {@link AlarmsView} instance. */
  FocusRunnable(AlarmsView alarmsView) {
    view=alarmsView;
  }

  /** Restores the focus to the Alarms Table. */
  @Override
  public final void run() {
    view.alarmsTable.requestFocus();
  }
}
