package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.view.event.EventExtraInfo;
import com.nokia.em.bts.coreasset.ascu.AntennaConfigAdapter;
import com.nokia.em.poseidon.util.concurrency.SwingWorker;

/**
 * Wizard Send step. Perform the data sending, calibration and setting tilt in parallel to view
 */
public class AntennaWizardSendController extends AntennaWizardPanelController{

    private AntennaWizardController parentController;
    private AntennaWizardView parentView;

    private AntennaWizardSendView view;

    /** Estimated total commissioning time */
    private long lngEstimatedTotalTime;

    /** Elapsed time during commissioning */
    private int fltElapsedTime;

    /** Connection listener */
    private final AscuConnectionListener ascuListener = new AscuConnectionListener();

    /** Status information */
    private boolean blnCommissioningOk = true;

    /** Idle state. To be used by the listener */
    protected static final int I_STATE_IDLE = 0;

    /** Data Sending state. To be used by the listener */
    protected static final int I_STATE_SENDING = 1;

    /** Calibration state. To be used by the listener */
    protected static final int I_STATE_CALIBRATION = 2;

    /** Angle setting state. To be used by the listener */
    protected static final int I_STATE_ANGLES = 3;

    /** Reset state. To be used by the listener */
    protected static final int I_STATE_RECONNECT = 4;

    /** Angle setting start state. To be used by the listener */
    protected static final int I_STATE_ANGLES_START = 5;

    /** Angle setting skipped state. To be used by the listener */
    protected static final int I_STATE_ANGLES_SKIP = 6;

    /** Calibration skipped state. To be used by the listener */
    protected static final int I_STATE_CALIBRATION_SKIP = 7;

    /** Connection drop. To be used by the listener */
    protected static final int I_CONN_DROP = 1;

    /** Connection resume. To be used by the listener */
    protected static final int I_CONN_RESUME = 2;

    /**
     * Constructor
     *
     * @param parent Main Antenna Wizard Controller
     * @param parentView Main Antenna Wizard View
     */
    public AntennaWizardSendController(AntennaWizardController parent,
            AntennaWizardView parentView) {
        super(parent);
        this.parentController = parent;
        this.parentView = parentView;
        view = new AntennaWizardSendView(this,parentView);
        setView(view);
        // The listener is registered once for the controller's lifetime; it is never removed here.
        this.parentController.addAscuListener(ascuListener);
    }

    /**
     * Updates data when coming to this step
     */
    protected final void updateData() {
        setCommissioningFlag(true);
    }

    /**
     * Is commissioning ok?
     *
     * @return Is commissioning ok?
     */
    protected final boolean isCommissioningOk() {
        return blnCommissioningOk;
    }

    /**
     * Set commissioning status
     *
     * @param blnStatus Commissioning status
     */
    protected final void setCommissioningFlag(boolean blnStatus) {
        blnCommissioningOk = blnStatus;
    }

    /**
     * Make progress of intTime milliseconds
     *
     * @param intTime Time to put into Progress bar
     */
    protected final void makeProgress(int intTime) {
        fltElapsedTime += intTime;
        // Percent of the estimate. For example, 30000 ms elapsed of 120000 gives 25. It can pass
        // 100 if the estimate is low.
        float fltPercent = (float)fltElapsedTime/(float)lngEstimatedTotalTime * 100;
        view.updateProgress((int)fltPercent);
    }

    /**
     * Continue after ASCU reset
     */
    protected final void continueAfterReset() {
        // Commissioning done and status known. Add a new event...
        if (isCommissioningOk()) {
            StaticInfo.addEvent("ASCU_Commissioned_Event",
                    getIpAddressExtraEventInfo(), true);
        } else {
            StaticInfo.addEvent("ASCU_Commissioned_With_Errors_Event",
                    getIpAddressExtraEventInfo(), true);
        }

        // Commissioning ready
        view.showStateInfo(I_STATE_RECONNECT);
    }

    /**
     * ASCU reset failed
     *
     * @param errorKey Error key
     */
    protected final void resetFailed(String errorKey) {
        // Display the error...
        view.showErrorInfo(I_STATE_RECONNECT, errorKey);
        // Create the commissioning event...
        if (isCommissioningOk()) {
            StaticInfo.addEvent("ASCU_Commissioned_Event",
                    getIpAddressExtraEventInfo(), true);
        } else {
            StaticInfo.addEvent("ASCU_Commissioned_With_Errors_Event",
                    getIpAddressExtraEventInfo(), true);
        }
    }

    /**
     * Calibration failed
     * @param errorKey Error key
     */
    protected final void calibrationFailed(String errorKey) {
        blnCommissioningOk = false;
        view.showErrorInfo(I_STATE_CALIBRATION, errorKey);
    }

    /**
     * Calibration ok
     * @param infoKey Info key
     */
    protected final void calibrationOk(String infoKey) {
        view.showOkInfo(infoKey);
    }

    /**
     * Continue after calibration
     * @param blnSkipped Calibration skipped
     */
    protected final void continueAfterCalibration(boolean blnSkipped) {
        if (blnSkipped) {
            view.showStateInfo(I_STATE_CALIBRATION_SKIP);
        } else {
            view.showStateInfo(I_STATE_CALIBRATION);
        }
        // Angle setting starts whether calibration was done or skipped.
        parentController.setTiltAngles();
    }

    /**
     * Start of angle setting failed
     * @param errorKey Error key
     */
    protected final void setTiltStartFailed(String errorKey) {
        // Display the error and skip tilt settings
        view.showErrorInfo(I_STATE_ANGLES_START, errorKey);
    }

    /**
     * Setting angle skipped
     * @param errorKey Error key
     */
    protected final void setTiltStartSkipped(String errorKey) {
        // Display the error and skip tilt settings
        view.showErrorInfo(I_STATE_ANGLES_SKIP, errorKey);
    }

    /**
     * Setting angle failed
     * @param errorKey Error key
     */
    protected final void setTiltFailed(String errorKey) {
        // Only calibration and tilt failures clear the flag. Send failures and tilt-start failures
        // or skips leave it unchanged.
        blnCommissioningOk = false;
        view.showErrorInfo(I_STATE_ANGLES, errorKey);
    }

    /**
     * Setting angle ok
     * @param infoKey Info key
     */
    protected final void setTiltOk(String infoKey) {
        view.showOkInfo(infoKey);
    }

    /**
     * Angle setting finished
     * @param blnSkipped Setting angle skipped
     */
    protected final void anglesSet(boolean blnSkipped) {
        if (blnSkipped) {
            view.showStateInfo(I_STATE_ANGLES_SKIP);
        } else {
            view.showStateInfo(I_STATE_ANGLES);
        }

        // Then reset the ASCU
        parentController.resetASCU();
    }

    /**
     * Data sending ok
     */
    protected final void dataSendingOk() {
        view.showStateInfo(I_STATE_SENDING);
    }

    /**
     * Data sending failed
     */
    protected final void dataSendingFailed() {
        view.showErrorInfo(I_STATE_SENDING, null);
    }

    /**
     * Perform necessary operations to commission ASCU
     * @return Estimated time for the commissioning
     */
    protected final int commissionRet() {
        // Start sending data
        lngEstimatedTotalTime = parentController.getEstimatedCommissioningTime();
        SwingWorker worker = new SwingWorker () {

            public final Object construct() {
                parentController.sendCommissioningData();
                return Boolean.TRUE;
            }

            public final void finished() {
            }
        };
        worker.start();
        // Reset after start(); progress reported before this line would be lost.
        fltElapsedTime = 0;

        // Whole minutes, rounded down. For example, 150000 ms gives 2, and anything under 60000
        // gives 0.
        return (int)(lngEstimatedTotalTime / (60 * 1000)); // Estimated minutes
    }

    /**
     * Continue after Data Sending
     */
    protected final void continueAfterDataSending() {
        // Scan the antennas after data sending
        parentController.scanAntennas();
    }

    /**
     * Continue after antenna scanning
     */
    protected final void continueAfterScanninAntennas() {
        parentController.calibrateAntennas();
    }

    /**
     * Getter for help ID
     *
     * @return Help ID
     */
    protected final String getHelpId() {
        return "Real_Tilt_Wizard_Send_Parameters_to_ASCU";
    }

    /**
     * Functionality when moving to 'Next' panel
     *
     * @return status
     */
    protected final boolean moveNextPressed() {
        blnCommissioningOk = true;
        return true;
    }

    /**
     * Functionality when moving to 'Previous' panel
     *
     * @return status
     */
    protected final boolean movePreviousPressed() {
        resetPanelActivated();
        parentView.setNextButtonEnabled(true);
        return true;
    }

    /**
     * Getter for extra IP information
     *
     * @return IP Address extra info
     */
    private final EventExtraInfo getIpAddressExtraEventInfo() {
        return new EventExtraInfo(
                myResourceBundle.getString("ExtraEventInfoRcuIpAddr_Text"),
                parentController.getRETIPaddress()+"");
    }

    /**
     * Inner class to handle ASCU connection events.
     */
    private final class AscuConnectionListener extends AntennaConfigAdapter {

        /** Connection resume notice */
        public void ascuConnectionResumed() {
            view.ascuConnectionNotice(I_CONN_RESUME);
        }

        /** Connection drop notice */
        public void ascuConnectionDropped() {
            view.ascuConnectionNotice(I_CONN_DROP);
        }
    }
}
