package com.nokia.em.poseidon.services.alarmsview;

/** Runs the view update of the top level Alarms view. */
class UpdateRunnable implements Runnable {

  /** Reference to owning top level Alarms view. */
  final AlarmsView view;
  
  /** Creates an instance, setting the owning top level Alarms view reference. */
  UpdateRunnable(AlarmsView aView) {
    view=aView;
  }
  
  @Override
  public void run()  {
    view.updateView();
  }
  
}
