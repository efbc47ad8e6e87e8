/*
 * Makes the owning view's empty-table label visible, reaching the view through the refresh timer
 * it was given.
 */
package com.nokia.em.poseidon.services.alarmsview;

/** Show table empty message. */
class ShowRunnable implements Runnable {

    final AlarmsView.RefreshTimer timer;
    
    ShowRunnable(AlarmsView.RefreshTimer refreshTimer) {
      timer=refreshTimer;
    }
    
    @Override
    public void run() {
      timer.view.emptyLabel.setVisible(true);
    }

  }
