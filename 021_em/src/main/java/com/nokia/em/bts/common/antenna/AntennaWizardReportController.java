package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.save.SaveTable;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.util.concurrency.SwingWorker;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Wizard Report step. Shows the report created from the previous wizard steps
 */
public class AntennaWizardReportController extends AntennaWizardPanelController{

    /**
     * Wizard-wide state lives here; the report getters below read straight from it rather than
     * from copies.
     */
    private AntennaWizardController parentController;

    private AntennaWizardView parentView;

    private AntennaWizardReportView view;

    private ResourceBundle myRB;

    /**
     * Set by continueAfterSecondReconnect and cleared by the reconnect worker; the worker polls it
     * once a second from a background thread, and it is not volatile.
     */
    private boolean blnReconnectionEnded;

    /**
     * Positions in the array returned by getAddresses(); the IP address comes from getRETIPaddress
     * instead.
     */
    private static final int IDX_ASC_SUB    = 2;
    private static final int IDX_ASC_GW     = 3;

    /**
     * Constructor
     *
     * @param parent Main Antenna Wizard Controller
     * @param parentView Main Antenna Wizard View
     */
    public AntennaWizardReportController(AntennaWizardController parent,
            AntennaWizardView parentView) {
        super(parent);
        this.parentController = parent;
        this.parentView = parentView;
        this.myRB = I18n.getI18n().getBundle(getClass());
        view = new AntennaWizardReportView(this,parentView);
        setView(view);
    }

    /**
     * Continue the operation after a new reconnection
     *
     * @param blnStatus Connection succesfull or not
     */
    protected final void continueAfterSecondReconnect(boolean blnStatus) {
        blnReconnectionEnded = true;
        view.showReconnectionResult(blnStatus);
    }

    /**
     * Performs required functionality whenever panel is activated
     */
    protected final void panelActivated() {
        // Buttons are disabled before the reconnect starts so the user cannot leave the step while
        // the background threads are running.
        if (!parentController.isAscuConnected()) {
            // ASCU not connected --> don't change panel, notify user
            // and start tries to reconnect with ASCU in background.
            parentView.setNextButtonEnabled(false);
            parentView.setPreviousButtonEnabled(false);
            parentView.setCancelButtonEnabled(false);

            // Only shows and hides the reconnect dialog; rcWorker cancels it when reconnection
            // ends.
            final SwingWorker shower = new SwingWorker () {

                protected final Object construct() {
                    view.showNewReconnectionMessage();
                    return Boolean.TRUE;
                }

                protected final void finished() {
                    view.hideNewReconnectionMessage();
                }
            };
            shower.start();

            // Then start a new thread that tries to reconnect with ASCU
            final SwingWorker rcWorker = new SwingWorker () {

                // Blocks a background thread until continueAfterSecondReconnect sets the flag. If
                // that call never comes, this loop never ends and the buttons stay disabled.
                protected final Object construct() {
                    parentController.reconnectASCU();
                    // Cleared after reconnectASCU() returns, so a continueAfterSecondReconnect
                    // call made before this line is overwritten and the loop keeps waiting.
                    blnReconnectionEnded = false;
                    while (!blnReconnectionEnded) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {/* Nothing*/}
                    }
                    return Boolean.TRUE;
                }

                protected final void finished() {
                    // The dialog is hidden through shower's finished(), not directly.
                    shower.cancel(true);

                    // Done with new reconnection... Enable all buttons
                    parentView.setNextButtonEnabled(true);
                    // Previous stays disabled after the reconnect, matching the connected branch,
                    // so the report step stays final.
                    parentView.setCancelButtonEnabled(false);

                    // Proceed as usual
                    activateView();
                }
            };
            rcWorker.start();
        } else {
            // ASCU connected --> proceed as usual
            super.panelActivated();
            parentView.setPreviousButtonEnabled(false);
            parentView.setCancelButtonEnabled(false);
        }
    }

    /**
     * Controller panel activated
     */
    private final void activateView() {
        super.panelActivated();
    }

    /**
     * Main status check for commissioning: if all angles are set for all commissioned antennas
     *
     * @return Status
     */
    protected final boolean isCommissionOk() {
        // Only the first numberOfCommissionedAntennas entries are checked, so angleStatuses must
        // have at least that many. With zero antennas the result is true.
        int numberOfCommissionedAntennas =
            parentController.getNumberOfCommissionedAntennas();
        int[] angleStatuses = getSetAngleStatuses();
        for (int i = 0; i < numberOfCommissionedAntennas; i++) {
            // 5 = angle set ok
            if (angleStatuses[i] != 5) {
                return false;
            }
        }
        return true;
    }

    /**
     * Get IP address
     *
     * @return IP Address
     */
    protected final String getIpAddress() {
        return parentController.getRETIPaddress();
    }
    /**
     * Get Subnet mask
     *
     * @return Subnet mask
     */
    protected final String getSubnetMask() {
        return parentController.getAddresses()[IDX_ASC_SUB];
    }
    /**
     * Get gateway address
     *
     * @return Gateway address
     */
    protected final String getGateway() {
        return parentController.getAddresses()[IDX_ASC_GW];
    }

    /**
     * Get antenna settings. Just forwards the question to wizard controller
     * as the report accesses the information directly from there
     *
     * @return Antenna settings
     */
    protected String[][] getAntennaSettings() {
        return parentController.getAntennaSettings();
    }

    /**
     * Get calibration statues. Just forwards the question to wizard controller
     * as the report accesses the information directly from there
     *
     * @return Calibration statuses
     */
    protected int[] getCalibrationStatuses() {
        return parentController.getCalibrationStatuses();
    }

    /**
     * Get angles set statuses. Just forwards the question to wizard controller
     * as the report accesses the information directly from there
     *
     * @return Angle setting statuses
     */
    protected int[] getSetAngleStatuses() {
        return parentController.getSetAngleStatuses();
    }

    /**
     * Getter for parent controller
     *
     * @return Main Antenna Wizard Controller
     */
    protected final AntennaWizardController getWizardController() {
        return parentController;
    }

    /**
     * Saves the Antenna Report...
     *
     * @param strReport Report to be saved
     * @param strPath Path for site save
     */
    protected final void saveReport(String strReport, String strPath) {
        // Wraps the report text as a one-cell table so SaveTable can write it. The header is empty
        // so that only the text is written.
        AbstractTableModel model = new AbstractTableModel() {
            public int getColumnCount() {
                return 1;
            }
            public int getRowCount() {
                return 1;
            }
            public Object getValueAt(int row, int col) {
                return strReport;
            }

            public String getColumnName(int param) {
                return "";
            }
        };
        try {
            // Save the report to the chosen file
            if (strPath != null){
                new SaveTable(this, parentView.getMainView(), model, myRB.getString("AntennaWizardReportFile_Title"), strPath).start();
            }
        } catch (Exception e) {
            // Only failures thrown while creating or starting the save are caught here; the
            // exception itself is not logged.
            Logger.getLogger(AntennaWizardReportController.class).error("Failed to save RET commissioning report.");
        }
    }

    /**
     * Getter for help ID
     *
     * @return Help ID
     */
    protected final String getHelpId() {
        return "Real_Tilt_Wizard_Commissioning_Report";
    }

    /**
     * Functionality when moving to 'Next' panel
     *
     * @return status
     */
    protected final boolean moveNextPressed() {
        return true;
    }

    /**
     * Functionality when moving to 'Previous' panel
     *
     * @return status
     */
    protected final boolean movePreviousPressed() {
        // The panel is marked not activated, so going forward again rebuilds the report.
        resetPanelActivated();
        parentView.setNextButtonEnabled(true);
        return true;
    }
}
