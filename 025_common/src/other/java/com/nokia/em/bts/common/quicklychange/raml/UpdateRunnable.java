/*
 * Reloads the panel, then stops its busy indicator once reload has returned.
 */
package com.nokia.em.bts.common.quicklychange.raml;

class UpdateRunnable implements Runnable {
   final QuickChangePanel panel;

   UpdateRunnable(QuickChangePanel panel) {
      this.panel = panel;
   }

   @Override
   public void run() {
      this.panel.reload();
      this.panel.busyIndicator.stop();
   }
}
