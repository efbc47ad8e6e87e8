/*
 * Builds the GPS maintenance access feature once and shows its view on each request. On the first
 * execute on Windows it creates the model, fills it from an opening snapshot or through
 * createApplicationModel, then wraps it in a GPSUIModel and the view. When the model's port state
 * says the driver could not be connected, showRequest schedules an offer to install the virtual
 * serial port driver. InstallSerialPort then calls back installComplete so the model creates its
 * serial port.
 */
package com.nokia.em.bts.common.gps.controller;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.gps.com_over_tcp.Result;
import com.nokia.em.bts.common.gps.model.GPSMaintenanceAccessModel;
import com.nokia.em.bts.common.gps.model.GPSUIModel;
import com.nokia.em.bts.common.gps.snapshot.GPSMaintenanceAccessSnapshotHandler;
import com.nokia.em.bts.common.gps.view.GPSMaintenanceAccessView;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

import javax.swing.SwingUtilities;

/**
 * Controller class for the GPS Maintenance Access GUI feature.
 */
public class GPSMaintenanceAccessController extends ControllerBase implements BTSExecutable {
    /**
     * Both are created together in execute, and a null myModel marks the feature as not yet built.
     */
    private GPSMaintenanceAccessView myView;
    private GPSMaintenanceAccessModel myModel;

    public GPSMaintenanceAccessController() {
    }

    /**
     * For example "Windows 10" passes; any os.name not starting with "Windows" stops execute from
     * building the model and view.
     */
    public static boolean isCorrectOperatingSystem() {
        return System.getProperty("os.name").startsWith("Windows");
    }

    /**
     * Called by InstallSerialPort after every confirmed installer run, even one that failed, so
     * the model always retries creating its serial port.
     */
    protected void installComplete() {
        myModel.createSerialPort();
    }

    protected void installVirtualSerialPort() {
        new InstallSerialPort(this).install();
    }

    /**
     * Shows the view; offers installation of the virtual serial port driver
     * if the driver could not be connected.
     */
    public void showRequest() {
        // invokeLater defers the install offer until after super.showRequest below has run in this
        // call.
        if (myModel.getPortState() == Result.ERROR_COULD_NOT_CONNECT_TO_DRIVER) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    installVirtualSerialPort();
                }
            });
        }
        super.showRequest();
    }

    public void execute() {
        if (isCorrectOperatingSystem() && myModel == null) {
            myModel = new GPSMaintenanceAccessModel();
            GPSMaintenanceAccessSnapshotHandler snapshotHandler = new GPSMaintenanceAccessSnapshotHandler(myModel);
            // The snapshot handler is built in every case but is only asked to read its file while
            // a snapshot is opening.
            if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
                snapshotHandler.readSnapshotFile();
            } else {
                myModel.createApplicationModel();
            }
            GPSUIModel uiModel = new GPSUIModel(myModel);
            myView = new GPSMaintenanceAccessView(this, uiModel);
            setView(myView);
        }
        showRequest();
    }

}
