/*
 * Relays antenna adapter callbacks to an AntennaCalibrateController. A tilt or calibration result
 * is dropped only when AntennaConnectController.state is 0 and the controller is not marked
 * connected; otherwise it goes to the matching controller method. Connect and disconnect events
 * first notify the controller's calibrate view, then set the connected flag that those result
 * guards read.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.coreasset.ascu.AntennaConfigAdapter;

final class AntennaCalibrateController$AntennaCalibrationListener extends AntennaConfigAdapter {
    final AntennaCalibrateController controller;

    AntennaCalibrateController$AntennaCalibrationListener(AntennaCalibrateController antennacalibratecontroller) {
        super();
        controller = antennacalibratecontroller;
    }

    public final void setTiltReady(String s) {
        // A nonzero state lets results through even while the controller is marked disconnected.
        if (AntennaConnectController.state == 0 && !AntennaCalibrateController.isConnected(controller))
            return;
        controller.antennaSetTiltReady(s);
    }

    public final void calibrationReady(String s) {
        if (AntennaConnectController.state == 0 && !AntennaCalibrateController.isConnected(controller))
            return;
        controller.antennaCalibrationReady(s);
    }

    public final void calibrationFailed(String s, String s1, String s2) {
        if (AntennaConnectController.state == 0 && !AntennaCalibrateController.isConnected(controller))
            return;
        // Only the first string reaches the controller; the other two are not passed on.
        controller.antennaCalibrationFailed(s);
    }

    public final void setTiltFailed(String s, String s1, String s2) {
        if (AntennaConnectController.state == 0 && !AntennaCalibrateController.isConnected(controller))
            return;
        controller.antennaSetTiltAngleFailed(s);
    }

    public final void ascuDisconnected() {
        AntennaCalibrateController.getCalibrateView(controller).ascuDisconnected();
        AntennaCalibrateController.setConnected(controller, false);
    }

    public final void ascuConnected() {
        AntennaCalibrateController.getCalibrateView(controller).ascuConnected();
        AntennaCalibrateController.setConnected(controller, true);
    }
}
