package com.nokia.em.bts.gui.common.antenna;

import com.nokia.em.bts.coreasset.ascu.AntennaConfigAdapter;
import com.nokia.em.bts.coreasset.ascu.AntennaConfigListener;
import com.nokia.em.bts.coreasset.ascu.EtaUnitCommissionData;
import com.nokia.em.bts.gui.common.core.CoreUtils;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.ui.UserInterface;

/**
 * Controller for Antenna Calibration.
 */
public class AntennaCalibrateController extends ControllerBase {
    
    /**
     * Reference to Antenna Connect Controller.
     */
    private AntennaConnectController myAntennaConnectController;

    /**
     * Antenna Calibrate View of Controller. 
     */
    private AntennaCalibrateView myAntennaCalibrateView;

    /**
     * Variable to check for initialization failure.
     */
    private boolean blnInitFailed = false;
    
    /**
     * Ascu Connection Listener.
     */
    private final AntennaConfigListener antennaListener;

    /**
     * Starts true and is updated only by the listener's connect and disconnect callbacks; while
     * false, tilt and calibration results are dropped.
     */
    private boolean isConnected = true;

    /**
     * Constructor.
     * 
     * @param antennaConnectController - Parent controller.
     */
    public AntennaCalibrateController(AntennaConnectController antennaConnectController) {

        super(antennaConnectController);
        
        // The listener is created before the view is built, because the view constructor calls
        // addAscuListener and needs this field set.
        antennaListener = CoreUtils.spinOver(new AntennaCalibrationListener());

        myAntennaConnectController = antennaConnectController;

        // Create view and set it to controller.
        myAntennaCalibrateView = new AntennaCalibrateView(this, ((UserInterface) PoseidonRuntime.getRuntime()
                .getService(UserInterface.class)).getFrame(), myAntennaConnectController);
        // The view constructor may call initializingFailed, so this flag can already be true here;
        // a failed view is never installed or announced.
        if (!blnInitFailed) {
            setView(myAntennaCalibrateView);
            fireControllerCreated();
        }
    }

    /**
     * Show the the View.
     */
    public final void showView() {
        // A view whose initialization failed is rebuilt on each show request. The flag is cleared
        // first so that a new failure raised during the rebuild sets it again and suppresses
        // showRequest below.
        if (blnInitFailed) {
            blnInitFailed = false;
            myAntennaCalibrateView = new AntennaCalibrateView(this, ((UserInterface) PoseidonRuntime.getRuntime()
                    .getService(UserInterface.class)).getFrame(), myAntennaConnectController);
            setView(myAntennaCalibrateView);
        }
        // Checked again rather than using else, because the rebuild above can set the flag back to
        // true.
        if (!blnInitFailed) {
            getView().showRequest();
        }
    }

    /**
     * Get the Antenna Data.
     * 
     * @return EtaUnitCommissionData array.
     */
    protected final EtaUnitCommissionData[] getAntennaData() {
        return myAntennaConnectController.getAntennaData();
    }

    /**
     * Method to remove the Ascu Connection Listener.
     */
    protected final void removeAscuListener() {
        // Uses the same listener instance that addAscuListener registered, so removal matches the
        // earlier registration.
        myAntennaConnectController.getAntennaManager().removeAntennaConfigListener(antennaListener);
    }

    /**
     * Method to add the Ascu Connection Listener.
     */
    protected final void addAscuListener() {
        myAntennaConnectController.getAntennaManager().addAntennaConfigListener(antennaListener);
    }

    /**
     * Calibrate Antenna.
     * 
     * @param strAntennaId - Ascu Id.
     */
    protected final void calibrateAntenna(String strAntennaId) {
        // The event is logged before the request is sent, so the start is recorded even if the
        // request itself throws.
        StaticInfo.addEvent("ASCU_Calibration_Started_Event", new String[] {strAntennaId});
        myAntennaConnectController.calibrateAntenna(strAntennaId);
    }

    /**
     * Method to inform View that calibration successfull for Ascu.
     * 
     * @param strAntennaId - String Ascu Id.
     */
    protected final void antennaCalibrationReady(String strAntennaId) {
        // Forwards to the most recently built view, which may be a rebuilt view after a failed
        // initialization.
        myAntennaCalibrateView.antennaCalibrationReady(strAntennaId);
    }

    /**
     * Method to inform View that calibration failed for Ascu.
     * 
     * @param strAntennaId - String Ascu Id.
     */
    protected final void antennaCalibrationFailed(String strAntennaId) {
        myAntennaCalibrateView.calibrationFailed(strAntennaId);
    }

    /**
     * Set the Real Tilt Value.
     * 
     * @param antennaId - String Ascu Id.
     * @param tiltValue - Tilt Value in float to set.
     * 
     */
    protected final void setAntennaTiltAngle(String antennaId, float tiltValue) {
        myAntennaConnectController.setAntennaTilt(antennaId, tiltValue);
    }

    /**
     * Inform the View that Tilt is set on Ascu.
     * 
     * @param strAntennaId - String Ascu Id.
     */
    protected final void antennaSetTiltReady(String strAntennaId) {
        myAntennaCalibrateView.antennaTiltReady(strAntennaId);
    }

    /**
     * Inform that Setting of Tilt failed.
     * 
     * @param strAntennaId - Ascu Id.
     */
    protected final void antennaSetTiltAngleFailed(String strAntennaId) {
        myAntennaCalibrateView.setTiltFailed(strAntennaId);
    }
    
    /**
     * Set init failed if an Exception occur during initializing the view.
     *
     */
    protected final void initializingFailed() {
        // Only sets the flag; the constructor and showView read it to decide whether the view is
        // installed and shown.
        this.blnInitFailed = true;
    }

    /**
     * Stops the progress bar.
     */
    protected final void antennaStopCalibrateProgressbar() {
        myAntennaCalibrateView.stopCalibrateProgressbar();
    }

    /**
     * Internal ASCU Listener class.
     */
    private final class AntennaCalibrationListener extends AntennaConfigAdapter {

        /**
         * On Setting Tilt angle ready.
         * 
         * @param strAntennaId - Ascu Id
         */
        public void setTiltReady(String strAntennaId) {
            // Results arriving while the ASCU is disconnected are discarded, and the view is not
            // advanced.
            if (isConnected) {
                antennaSetTiltReady(strAntennaId);
            }
        }

        /**
         * On Calibration Angle Ready.
         * 
         * @param strAntennaId - Ascu Id
         */
        public void calibrationReady(String strAntennaId) {
            if (isConnected) {
                antennaCalibrationReady(strAntennaId);
            }
        }

        /**
         * On Calibration Failed.
         * 
         * @param strAntennaId - Ascu Id
         * @param strMethod 
         * @param strNotifyCode 
         */
        public void calibrationFailed(String strAntennaId, String strMethod, String strNotifyCode) {
            // The method and notify code are not passed on; the view only needs the ASCU id.
            if (isConnected) {
                antennaCalibrationFailed(strAntennaId);
            }
        }

        /**
         * On Setting Tilt failed.
         * 
         * @param strAntennaId - Ascu Id
         * @param strMethod 
         * @param strNotifyCode 
         */
        public void setTiltFailed(String strAntennaId, String strMethod, String strNotifyCode) {
            if (isConnected) {
                antennaSetTiltAngleFailed(strAntennaId);
            }
        }

        /**
         * Ascu Disconnected.
         */
        public void ascuDisconnected() {
            // The view is told first so it can stop its timer and disable Calibrate before later
            // results are ignored.
            myAntennaCalibrateView.ascuDisconnected();
            isConnected = false;
        }

        /**
         * Ascu Connected.
         */
        public void ascuConnected() {
            // Mirrors ascuDisconnected: the view re-enables Calibrate, then results are forwarded
            // again.
            myAntennaCalibrateView.ascuConnected();
            isConnected = true;
        }
    }

}
