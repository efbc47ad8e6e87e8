/*
 * Background thread that starts an external command and waits for it to end, keeping the view's
 * application-running flag set meanwhile so button states and cursor reflect it. The flag is
 * cleared and the UI refreshed on both the normal and the failure path. A failure also logs the
 * exception and shows an error balloon on the launch button with the given title and message.
 */
package com.nokia.em.bts.common.gps.view;

class GPSMaintenanceAccessView$11 extends Thread {
  final String command;
  final String title;
  final String message;
  final GPSMaintenanceAccessView view;
  
  GPSMaintenanceAccessView$11(GPSMaintenanceAccessView view_, String command_, String title_, String message_) {
    super();
    this.view = view_;
    this.command = command_;
    this.title = title_;
    this.message = message_;
  }
  
  @Override
  public void run() {
    try {
      // Set before the refreshes so they read the running state.
      this.view.myApplicationRun = true;
      GPSMaintenanceAccessView.refreshButtonStates(this.view);
      GPSMaintenanceAccessView.refreshCursor(this.view);
      Runtime rt = Runtime.getRuntime();
      Process process = rt.exec(this.command);
      // Blocks this thread, not the caller, until the process exits; the exit code is not checked.
      process.waitFor();
      this.view.myApplicationRun = false;
      GPSMaintenanceAccessView.refreshButtonStates(this.view);
      GPSMaintenanceAccessView.refreshCursor(this.view);
    }
    catch (Exception e) {
      this.view.myApplicationRun = false;
      GPSMaintenanceAccessView.refreshButtonStates(this.view);
      GPSMaintenanceAccessView.refreshCursor(this.view);
      this.view.myLogger.error(GPSMaintenanceAccessView$11.strings,
          e);
      this.view.showErrorBalloon(this.view.myLaunchButton, this.title,
          this.message);
    }
  }
  
  /**
   * Log text built once when the class loads.
   */
  private static final String strings;
  
  // the log text is stored XOR-encoded
  static {
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      // Each char is XORed with one of five keys chosen by its position modulo 5; for example
      // position 7 gives 7 % 5 = 2 and key 96.
      char aChar = chars[i];
      chars[i] = (char) (aChar ^ (i % 5 == 3 ? 80 : (i % 5 == 2 ? 96
          : (i % 5 == 1 ? 57 : (i % 5 == 0 ? 75 : 22)))));
    }
    strings = new String(chars).intern();
  }
}
