/*
 * Receives the outcome of a GPS takeover mode change and finishes or undoes the step the model
 * requested. On success it calls the view's connect or disconnect, chosen by whether takeover was
 * requested. On failure it sets the status back to the state before the request and marks progress
 * failed. It then records an event and shows an error balloon on the connect or disconnect button,
 * with title and message built from stored labels.
 */
package com.nokia.em.bts.common.gps.view;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.gps.model.GPSMaintenanceAccessModel$OperationStatus;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GPSTakeOverModeListener;

public class GPSMaintenanceAccessView$GPSTakeOverModeHandler implements GPSTakeOverModeListener {

  final GPSMaintenanceAccessView view;
  
  protected GPSMaintenanceAccessView$GPSTakeOverModeHandler(GPSMaintenanceAccessView view) {
    this.view = view;
  }

  /**
   * The error code is not used; the failure text comes only from the labels. For example, a failed
   * takeover request sets IDLE, records labels[0] and shows labels[1] and labels[4] on the connect
   * button.
   */
  public void modeChangeFailed(int errorCode) {
    // A failed request to enter takeover leaves IDLE, and a failed request to leave it leaves
    // CONNECTED.
    GPSMaintenanceAccessModel$OperationStatus status = this.view.myModel.isTakeoverModeRequested() ? 
        GPSMaintenanceAccessModel$OperationStatus.IDLE : GPSMaintenanceAccessModel$OperationStatus.CONNECTED;
    this.view.myModel.setOperationStatus(status);
    this.view.progressFailed();
    if (this.view.myModel.isTakeoverModeRequested()) {
      StaticInfo.addEvent((String) (GPSMaintenanceAccessView$GPSTakeOverModeHandler.labels)[0],
          null, false);
      this.view
          .showErrorBalloon(
              GPSMaintenanceAccessView.getConnectButton(this.view),
              GPSMaintenanceAccessView.getConnectFailedTitle(this.view,
                  GPSMaintenanceAccessView$GPSTakeOverModeHandler.labels[1]),
              GPSMaintenanceAccessView.getConnectFailedMessage(this.view,
                  GPSMaintenanceAccessView$GPSTakeOverModeHandler.labels[4]));
    } else {
      StaticInfo.addEvent((String) (GPSMaintenanceAccessView$GPSTakeOverModeHandler.labels)[3],
          null, false);
      this.view
          .showErrorBalloon(
              GPSMaintenanceAccessView.getDisconnectButton(this.view),
              GPSMaintenanceAccessView.getDisconnectFailedTitle(this.view,
                  GPSMaintenanceAccessView$GPSTakeOverModeHandler.labels[2]),
              GPSMaintenanceAccessView.getDisconnectFailedMessage(this.view,
                  GPSMaintenanceAccessView$GPSTakeOverModeHandler.labels[5]));
    }
  }

  /**
   * Success with takeover requested goes on to connect; otherwise it goes on to disconnect.
   */
  public void modeChanged() {
    if (this.view.myModel.isTakeoverModeRequested())
      this.view.connect();
    else {
      this.view.disconnect();
    }
  }
  
  /**
   * Indexes 0 and 3 are the event texts for the connect and disconnect failures, 1 and 2 their
   * titles, and 4 and 5 their messages.
   */
  private static final String[] labels = new String[6];
  
  // the labels are stored XOR-encoded
  static {
    String[] encoded = { "", "", "", "", "", "" };
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      // Keys 59, 71, 24, 126 and 118 apply to positions 0 to 4 modulo 5.
      for (int i = 0; i < chars.length; i++) {
        char aChar = chars[i];
        chars[i] = (char) (aChar ^ (i % 5 == 3 ? 126 : (i % 5 == 2 ? 24 : (i % 5 == 1 ? 71 : (i % 5 == 0 ? 59 : 118)))));
      }
      labels[index] = new String(chars).intern();
    }
  }
}
