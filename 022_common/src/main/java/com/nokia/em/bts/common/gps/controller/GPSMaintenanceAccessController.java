/*
 * Controls the GPS maintenance access dialog: execute builds the model and view once, then shows
 * the dialog. On a Windows machine the first call creates the model. It fills the model from the
 * snapshot file when a snapshot is opening, or from the application model otherwise, and then
 * creates the view; later calls reuse them. Before showing the dialog, it schedules the virtual
 * serial port driver install if the model reports that the driver could not be reached.
 */
package com.nokia.em.bts.common.gps.controller;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.gps.com_over_tcp.Result;
import com.nokia.em.bts.common.gps.model.GPSMaintenanceAccessModel;
import com.nokia.em.bts.common.gps.model.GPSUIModel;
import com.nokia.em.bts.common.gps.snapshot.GPSMaintenanceAccessSnapshotHandler;
import com.nokia.em.bts.common.gps.view.GPSMaintenanceAccessView;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

import javax.swing.SwingUtilities;

/**
 * GPS Maintenance access MVC controller
 */
public class GPSMaintenanceAccessController extends ControllerBase implements BTSExecutable {

  protected GPSMaintenanceAccessModel myGPSMaintenanceAccessModel;
  protected GPSMaintenanceAccessView myGPSMaintenanceAccessView;

  /**
   * @return true if launching on a Windows Machine
   */
  public static boolean isCorrectOperatingSystem() {
    // Matches on the os.name prefix, so "Windows 10" gives true and "Linux" gives false.
    return System.getProperty("os.name").startsWith("Windows");
  }

  /**
   * Creates the serial port after the driver installation and notifies observers
   */
  protected void installComplete() {
    // The serial port is created before observers are notified, so they see the new port.
    myGPSMaintenanceAccessModel.createSerialPort();
    myGPSMaintenanceAccessModel.modelUpdated(myGPSMaintenanceAccessModel);
  }

  /**
   * Install Virtual Serial Port Driver
   */
  protected void installVirtualSerialPort() {

    InstallSerialPort installer = new InstallSerialPort(this);
    installer.install();
  }

  /**
   * Show dialog
   */
  public void showRequest() {
    // The install is queued on the Swing event thread rather than run here, and the dialog is
    // shown without waiting for it.
    if (myGPSMaintenanceAccessModel.getPortState() == Result.ERROR_COULD_NOT_CONNECT_TO_DRIVER) {
      Runnable runnable = new Runnable() {

        public void run() {
          installVirtualSerialPort();
        }
      };
      SwingUtilities.invokeLater(runnable);
    }
    super.setVisible(true);
  };

  /**
   * {@inheritDoc}
   */
  @Override
  public void execute() {

    if (isCorrectOperatingSystem()) {

      // A null model marks the first call. The model must exist before the snapshot handler and
      // the view, which both take it.
      if (myGPSMaintenanceAccessModel == null) {
        initModel();
        GPSMaintenanceAccessSnapshotHandler sHandler = new GPSMaintenanceAccessSnapshotHandler(
            myGPSMaintenanceAccessModel);
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
          sHandler.readSnapshotFile();
        }
        else {
          myGPSMaintenanceAccessModel.createApplicationModel();
        }
        initView();
      }

    }
    showRequest();
  }

  protected void initModel() {
    myGPSMaintenanceAccessModel = new GPSMaintenanceAccessModel();
    myGPSMaintenanceAccessModel.setController(this);
  }

  protected void initView() {
    GPSUIModel uiModel = new GPSUIModel(myGPSMaintenanceAccessModel);
    myGPSMaintenanceAccessView = new GPSMaintenanceAccessView(this, uiModel);
    setView(myGPSMaintenanceAccessView);
  }

  public void changeGPSMode(boolean isTakeOver) {
    // Nothing happens until execute has created the view.
    if (myGPSMaintenanceAccessView == null) {
      return;
    }
    StaticInfo.addEvent("GPSMaintenanceAccess.Event.Disconnecting", null, false);
    myGPSMaintenanceAccessView.changeGpsMode(isTakeOver);
  }

  public void setGpsUnitAvailable(boolean isGpsUnitAvailable) {
    myGPSMaintenanceAccessView.setGpsUnitAvailable(isGpsUnitAvailable);
  }

}
