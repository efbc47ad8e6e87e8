/*
 * Builds a plain-text commissioning report in a read-only text area and lets the user save it to a
 * file. Each panel activation clears the area and prints four sections in order: a header with the
 * BTS name, id and overall status; the ASCU addresses; the antennas grouped by LCR; and the
 * per-antenna calibration, angle and reconnection status. All data comes from
 * AntennaWizardReportController, which mostly forwards to the wizard controller. The save button
 * opens a file chooser and passes the text and the chosen path to controller.saveReport. The view
 * also opens and disposes a reconnection dialog, driven by the controller's background workers
 * when the ASCU is not connected.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.commissioning.scf.raml.BTSSCFBean;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.util.Const;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.layout.PVerticalLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

/**
 * Wizard Report step. Show the commissioned antennas with their main fileds
 */
public final class AntennaWizardReportView extends AntennaWizardPanelView {

    /** Controller*/
    private AntennaWizardReportController controller;

    /** Text area for the report*/
    private JTextArea reportArea;

    /** Save button */
    private final JButton saveButton = new JButton();

    /** All antenna settings */
    private String [][] configuration;

    /** Number of antennas */
    private int numAntennas;

    /** Reconnect dialog */
    private JDialog rcDialog;

    /** Separator line */
    private static final String S_SEPARATOR_LINE =
        "********************************************************************************";

    /** Index for antenna type */
    private static final int IDX_ANT_TYPE  = 1;
    /** Index for serial number */
    private static final int IDX_ANT_SN   = 2;
    /** Index for MLCR */
    private static final int IDX_ANT_LCR   = 5;
    /** Index for tilt angle */
    private static final int IDX_ANT_ANG   = 6;

    /** Index for ok status */
    private static final int I_CAL_OK = 3;
    /**
     * The value 5 matches the one the controller's isCommissionOk compares each angle status
     * against. A status of 10 is printed as skipped instead of failed.
     */
    private static final int I_ANG_OK = 5;
    private static final int I_ANG_SKIP = 10;

    /**
     * A single static logger is shared by all instances and used only for failures caught during
     * construction and activation.
     */
    private static Logger theLogger = Logger.getLogger(AntennaWizardReportView.class);

    /**
     * Constructor
     *
     * @param anController Internal controller
     * @param anParentView Parent view
     */
    public AntennaWizardReportView(AntennaWizardReportController anController, AntennaWizardView anParentView) {
        // The parent constructor receives the same controller, so this cast-free field keeps the
        // report-specific methods reachable.
        super(anController, anParentView);
        controller = anController;

        try {
            // Any exception from building the widgets is logged and not rethrown, so the
            // constructor always returns.
            init();
        } catch (Exception e) {
            theLogger.error("AntennaWizardReportView initialization failed: ",e);
        }
    }

    /**
     * Perfoms the initialization activity
     */
    public final void panelActivated() {
        // Initialize the data
        try {
            // The whole report is rebuilt on every activation, so statuses refresh after the user
            // returns to this step. A failure part-way is logged, and the lines appended before it
            // stay visible.
            initData();
        } catch (Exception e) {
            theLogger.error("PanelActivation failed: ", e);
        }
    }

    /**
     * Show a dialog displaying information related to reconnection
     */
    protected final void showNewReconnectionMessage() {
        // The dialog is kept in a field so hideNewReconnectionMessage can dispose of it. The
        // controller calls this from the construct method of its first SwingWorker.
        rcDialog = StaticDialogs.getInformationDialog(
                getString("AntennaWizardReportDialog_Title"),
                getString("connect_Title"),
                getString("tryingToReconnectAscu_Text"),
                null);
    }

    /**
     * Hide the reconnection dialog
     */
    protected final void hideNewReconnectionMessage() {
        // This guard covers the case where hide runs before show has assigned a dialog.
        if (rcDialog != null) {
            rcDialog.dispose();
        }
    }

    /**
     * Show the result of the reconnection
     *
     * @param blnResult Result
     */
    protected final void showReconnectionResult(boolean blnResult) {
        // The controller calls this from continueAfterSecondReconnect, which also sets the flag
        // that ends its reconnection worker's polling loop.
        String strTitle = getString("connect_Title");
        if (blnResult) {
            StaticDialogs.getInformationDialog(
                    getString("AntennaWizardReportDialog_Title"),
                    strTitle,
                    getString("succeededToConnectAscu_Text"),
                    null);
        } else {
            StaticDialogs.getErrorDialog(
                    getString("AntennaWizardReportDialog_Title"),
                    strTitle,
                    getString("failedToConnectAscu_Text"),
                    null);
        }
    }

    /**
     * Initialize the view
     * @throws Exception in case initialization fails
     */
    private final void init() throws Exception {
        // Create save button
        infoLabel.setText(getString("AntennaWizardReportInfo_Text"));
        PPanel panel = new PPanel(new PVerticalLayout(0, 12, 0, 12));
        saveButton.setName("AntennaWizardReportSaveButton");
        saveButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent ae){
                // Show save to file chooser...
                String strTitle = getString("RealTiltWizardSaveCommissioningReport_Text");
                // This key and StaticInfo's settings are both handed to the chooser model, which
                // keeps its stored settings under this key.
                String strKey = "btsgui.antennaWizardReportSaveKey";
                SaveChooserController chooserController =
                    SaveChooserFactory.createFileChooserController(new SaveChooserModel());
                SaveChooserModel chooserModel = chooserController.getModel();
                // The default name comes from the bundle's base file name, passed through
                // CoreUtils with a date and the filter extension.
                chooserModel.setDefaultFileName(
                        CoreUtils.addDateToFileName(myRB.getString("AntennaWizardReportDefaultFileName_Text"),
                                                    myRB.getString("FileFilterExtension")));
                chooserModel.setDialogTitle(strTitle);
                chooserModel.setSettingsKey(strKey);
                PFileFilter filterAntennaReport = new PFileFilter(myRB.getString("FileExtension"),
                                                                  myRB.getString("FileFilterDescription"));
                chooserModel.setSettings(StaticInfo.getSettings());
                chooserModel.setDefaultPath(PoseidonRuntime.getRuntime().getUserHome());
                chooserModel.setFileFilter(filterAntennaReport);
                chooserController.showRequest();
                // A file is saved only when the chooser returns one. On a null result nothing
                // happens.
                File file = chooserController.selectFile();
                if (file != null) {
                    // The controller wraps this text in a one-row, one-column table model and
                    // starts a SaveTable for the given path.
                    controller.saveReport(reportArea.getText(),file.getAbsolutePath());
                }
            }
        });

        // The area is created after the listener is registered. The listener reads it only when
        // clicked, and by then the field is set.
        reportArea = new JTextArea(10,25);
        reportArea.setFocusable(false);
        reportArea.setEditable(false);
        reportArea.setBackground(panel.getBackground());
        JScrollPane scrollPane = new JScrollPane(reportArea);
        // This fixes the preferred size of the scrolled report at 505 by 315 pixels.
        scrollPane.setPreferredSize(new Dimension(505, 315));
        panel.add(scrollPane);
        panel.add(saveButton);
        localise(panel);
        panel.putClientProperty("panelType", ClientProperties.PANEL_USER_BACKGROUND);
        scrollPane.setBackground(panel.getBackground());
        reportArea.setBackground(panel.getBackground());
        panelArea.add(panel);

        // Set the dialog title
        setTitle(getString("AntennaWizardReport_Title"));
    }

    /**
     * Initializes the data (whenever the panel is activated)
     * @throws Exception Failed to initialize data
     */
    private final void initData() throws Exception {
        // Clearing first keeps repeated activations from appending a second copy of the report.
        reportArea.setText(""); // Clear up

        // Start collection info to print
        printReportHeader();
        printAscuAddresses();
        printAntennaConfiguration();
        printCommissioningStatus();

        // Appending moves the caret to the end; resetting it to 0 makes the scroll pane show the
        // start of the report.
        reportArea.setCaretPosition(0); // Set the start position
    }

    /**
     * Print the report header
     */
    private final void printReportHeader() {
        // The commissioning bean supplies only the BTS name and id for the header.
        BTSSCFBean btsCommissioningBean =
            controller.getWizardController().getCommissioningBean();

        addReportLine("");
        // Show name & Id
        addReportLine(getString("AntennaWizardReportBtsName_Text") + " " +
                btsCommissioningBean.getBtsName());
        addReportLine(getString("AntennaWizardReportBtsId_Text") + " " +
                btsCommissioningBean.getBtsId());
        // Show main status
        addReportLine(
                getString("AntennaWizardReportMainStatus_Text") + " " +
                (controller.isCommissionOk() ?
                 getString("AntennaWizardReportOk_Text") :
                 getString("AntennaWizardReportFail_Text")));
        addReportLine("");
    }

    /**
     * Print ASCU addresses
     */
    private final void printAscuAddresses() {
        // Show status for ASCU addresses
        addReportLine(S_SEPARATOR_LINE);
        addReportLine(getString("AntennaWizardReportAscuTitle_Text"));
        addReportLine(S_SEPARATOR_LINE);
        addReportLine("");
        addReportLine(getString("AntennaWizardReportAscuIp_Text") + " " +
                controller.getIpAddress());
        addReportLine(getString("AntennaWizardReportAscuSubnet_Text") + " " +
                controller.getSubnetMask());
        addReportLine(getString("AntennaWizardReportAscuGateway_Text") + " " +
                controller.getGateway());
        addReportLine("");
    }

    /**
     * Print antenna configuration
     */
    private final void printAntennaConfiguration() {
        String strLcr = null;

        // Show antenna configuration
        addReportLine(S_SEPARATOR_LINE);
        addReportLine(getString("AntennaWizardReportAntennaTitle_Text"));
        addReportLine(S_SEPARATOR_LINE);
        addReportLine("");
        // Both fields are kept for printCommissioningStatus, which reads them without fetching
        // again. This method must therefore run first. Rows are antennas and columns follow the
        // IDX_ANT constants.
        configuration = controller.getAntennaSettings();
        numAntennas = controller.getWizardController().getNumberOfCommissionedAntennas();

        // First list up all available MLCRs
        Vector vecLcrs = new Vector(numAntennas);
        for (int i = 0; i < numAntennas; i++) {
            if (!vecLcrs.contains(configuration[i][IDX_ANT_LCR])) {
                vecLcrs.add(configuration[i][IDX_ANT_LCR]);
            }
        }

        // Print all antennas grouped by MLCRs
        int intSize = vecLcrs.size();
        for (int i = 0; i < intSize; i++) {
            strLcr = (String)vecLcrs.get(i);
            addReportLine(
                    getString("AntennaWizardReportAntennaLcr_Text") + " " + strLcr);
            // For each LCR, every antenna is scanned again. With the example above, antennas 0 and
            // 2 print under "1" and antenna 1 under "2".
            for (int j = 0; j < numAntennas; j++) {
                if (strLcr.equals(configuration[j][IDX_ANT_LCR])) {
                    addReportLine(
                            "  " + getString("AntennaWizardReportAntennaSn_Text") + " " + configuration[j][IDX_ANT_SN]);
                    addReportLine(
                            "  " + getString("AntennaWizardReportAntennaType_Text") + " " + configuration[j][IDX_ANT_TYPE]);
                    addReportLine(
                            "  " + getString("AntennaWizardReportAntennaAngle_Text") + " " + configuration[j][IDX_ANT_ANG]);
                    addReportLine("");
                }
            }
        }
    }

    /**
     * Print commissioning status
     */
    private final void printCommissioningStatus() {
        // One buffer is reused for every status line and emptied with delete before each antenna.
        StringBuffer strMsg = new StringBuffer();

        // Show commissioning status
        addReportLine(S_SEPARATOR_LINE);
        addReportLine(getString("AntennaWizardReportStatusTitle_Text"));
        addReportLine(S_SEPARATOR_LINE);
        addReportLine("");

        // Print the information about sending
        AntennaWizardController wizardController = controller.getWizardController();
        addReportLine(wizardController.isDataSendingOk() ?
                getString("AntennaWizardReportStatusSendOk_Text") :
                getString("AntennaWizardReportStatusSendFail_Text"));

        // Print information about Calibration
        addReportLine("");
        addReportLine(getString("AntennaWizardReportStatusCalibration_Text"));
        int [] calibrationStatuses = controller.getCalibrationStatuses();
        // With no commissioned antennas a single skipped line is printed and the loop below does
        // not run.
        if (numAntennas == 0) {
            addReportLine("  " + getString("AntennaWizardSendCalibrationSkipped_Text"));
        }
        for (int i = 0; i < numAntennas; i++) {
            int ie = i+1;
            strMsg.delete(0, strMsg.length());
            strMsg.append("  ");
            // For the first antenna with serial S the line reads "  Antenna1  (S): " followed by
            // the status word. The numbering is 1-based and follows configuration order, not LCR
            // grouping.
            strMsg.append("Antenna" + ie + " ");
            strMsg.append(" (").append(configuration[i][IDX_ANT_SN]).append("): ");
            // Only calibration status 3 counts as OK; every other value is printed as a failure.
            strMsg.append((calibrationStatuses[i] == I_CAL_OK ?
                    getString("AntennaWizardReportOk_Text") :
                    getString("AntennaWizardReportFail_Text")));
            addReportLine(strMsg.toString());
        }

        // Print information about Angle settings
        addReportLine("");
        addReportLine(getString("AntennaWizardReportStatusSetAngle_Text"));
        int [] angleStatuses = controller.getSetAngleStatuses();
        if (numAntennas == 0) {
            addReportLine("  " + getString("AntennaWizardSendAnglesSkipped_Text"));
        }
        for (int i = 0; i < numAntennas; i++) {
            int ie = i+1;
            strMsg.delete(0, strMsg.length());
            strMsg.append("  ");
            strMsg.append("Antenna" + ie + " ");
            strMsg.append(" (").append(configuration[i][IDX_ANT_SN]).append("): ");
            // There are three outcomes: status 5 prints OK, 10 prints skipped, and any other value
            // prints a failure.
            strMsg.append((angleStatuses[i] == I_ANG_OK ?
                    getString("AntennaWizardReportOk_Text") :
                    (angleStatuses[i] == I_ANG_SKIP ?
                        getString("AntennaWizardReportSkip_Text") :
                        getString("AntennaWizardReportFail_Text"))));
            addReportLine(strMsg.toString());
        }

        // Now print info about reconnection
        addReportLine("");
        // This reflects the connection state at the moment the report is built, not at the end of
        // commissioning.
        addReportLine(wizardController.isAscuConnected() ?
                getString("AntennaWizardReportStatusConnectOk_Text") :
                getString("AntennaWizardReportStatusConnectFail_Text"));
        addReportLine("");
        addReportLine(S_SEPARATOR_LINE);
    }

    /**
     * Add a line to the Report
     *
     * @param strLine Line to be added
     */
    private final void addReportLine(String strLine) {
        // Every line, empty ones included, gets Const.LF appended, so addReportLine("") produces a
        // blank line.
        reportArea.append(strLine + Const.LF);
    }
}
