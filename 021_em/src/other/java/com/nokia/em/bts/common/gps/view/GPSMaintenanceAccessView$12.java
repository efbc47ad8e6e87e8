/*
 * Task that shows a reconnect error balloon anchored on the status label, using the view's
 * reconnect title and message helpers seeded with two stored labels. It then asks the view to
 * change GPS mode with true.
 */
package com.nokia.em.bts.common.gps.view;

class GPSMaintenanceAccessView$12 implements Runnable {
  final GPSMaintenanceAccessView view;
  
  GPSMaintenanceAccessView$12(GPSMaintenanceAccessView view_) {
    this.view = view_;
  }
  
  @Override
  public void run() {
    this.view.showErrorBalloon(GPSMaintenanceAccessView.getStatusLabel(this.view),
        GPSMaintenanceAccessView.getReconnectTitle(this.view,
            (GPSMaintenanceAccessView$12.strings)[1]),
        GPSMaintenanceAccessView.getReconnectMessage(this.view,
            (GPSMaintenanceAccessView$12.strings)[0]),
        3);
    // Runs only after the balloon call returns, with the same true argument the mode button
    // handler uses.
    this.view.changeGpsMode(true);
  }
  
  /**
   * Index 1 seeds the balloon title and index 0 the message.
   */
  private static final String[] strings = new String[2];
  
  // the labels are stored XOR-encoded
  static {
    String[] encoded = { "", "" };
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      // Keys 17, 9, 124, 91 and 29 apply to positions 0 to 4 modulo 5.
      for (int i = 0; i < chars.length; i++) {
        char aChar = chars[i];
        chars[i] = (char) (aChar ^ (i % 5 == 3 ? 91
            : (i % 5 == 2 ? 124 : (i % 5 == 1 ? 9 : (i % 5 == 0 ? 17 : 29)))));
      }
      strings[index] = new String(chars).intern();
    }
  }
}
