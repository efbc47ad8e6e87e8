package com.nokia.em.poseidon.services.alarmsview;

/** Hide table empty message. */
class HideRunnable implements Runnable {

  final AlarmsView.RefreshTimer timer;
  
  /** Creates a runnable class, setting the {@link AlarmsView.RefreshTimer} reference,
   * @param refreshTimer Parent timer instance. */
  HideRunnable(AlarmsView.RefreshTimer refreshTimer) {
    timer=refreshTimer;
  }
  
  @Override
  public void run() {
    timer.view.emptyLabel.setVisible(false);
  }

}
