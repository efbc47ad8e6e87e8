/*
 * Shows a non-modal dialog with one row per antenna unit in the controller's commission data: LCR
 * id, a checkbox named by the antenna id, tilt angle, status and a progress bar, all kept in
 * parallel arrays that share the row index. Pressing Calibrate starts the first checked row.
 * Controller callbacks then drive the run. A calibration-ready callback writes the row's shown
 * tilt back to the unit. A tilt-ready or failure callback moves on through calibrateNextAntenna,
 * which uses intAntennaIndex to find the next checked row. A one-second Swing timer advances the
 * bar of the active row, and isCalibrating reports whether that timer runs. Any setup failure is
 * reported to the controller through initializingFailed.
 */
package com.nokia.em.bts.gui.common.antenna;

import com.nokia.em.bts.coreasset.ascu.EtaUnitCommissionData;
import com.nokia.em.bts.gui.common.core.ManagerBundle;
import com.nokia.em.bts.gui.common.dialog.StaticDialogs;
import com.nokia.em.bts.gui.common.util.Tools;
import com.nokia.em.bts.gui.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PMatrixLayout;
import com.jalsalor.widgets.progress.ProgressFactory;
import com.jalsalor.widgets.progress.models.ProgressBarModel;
import com.jalsalor.widgets.progress.views.AbstractProgressUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * View to display the Antenna Calibration.
 * <p>
 * A meant for displaying Antenna Calibration data.
 * </p>
 */
public class AntennaCalibrateView extends ManagerDialogView {
    
    /**
     * The i18n file.
     */
    private ResourceBundle myRB;
    
    /**
     * Calibrate controller of the View.
     */
    private final AntennaCalibrateController myAntCalibrateController;

    /**
     * Calibrate button of Dialog.
     */
    private final JButton btnCalibrate = new JButton();

    /**
     * Antenna Check box.
     */
    private JCheckBox[] arrAntennaCheckBox;

    /**
     * Select All check box.
     */
    private final JCheckBox selectAllChkBox = new JCheckBox();
    
    /**
     * Progressbars Panel.
     */
    private PPanel[] progressPanel;
    
    /**
     * Progress Models of the Progressbars.
     */
    private ProgressBarModel[] myProgressModel;
    
    /**
     * Timer for running progressbar.
     */
    private Timer calibrateTimer;
    
    /**
     * Array of ASCU ids.
     */
    private String[] strArrayAntennaIds;

    /**
     * Index of Antenna.
     */
    private int intAntennaIndex = 0;
    
    /**
     * Ascu connection data.
     */
    private EtaUnitCommissionData[] antennaData;

    /**
     * Antenna Connect Controller.
     */
    private final AntennaConnectController myConnectController;
    
    /***
     * Status labels array.
     */
    private PLabel[] lblStatus;
    
    /**
     * Array to store Antenna status texts.
     */
    private String[] strErrorTexts = new String[I_MAX_ERRORS];
    
    /**
     * TiltAngleValue labels.
     */
    private PLabel[] lblTiltAngles;
    
    /**
     * LCR Id labels.
     */
    private PLabel[] lblLCRIds;
    
    /**
     * Matrix layout for Ascu data table.
     */
    PMatrixLayout antennaMatrixLayout = new PMatrixLayout(5);

    /**
     * Panel to display Antenna components list for Calibration.
     */
    PPanel antennaCompPanel;
    
    /**
     * Label for LCR Id.
     */
    private PLabel lcrLabel;

    /**
     * Label for Ascu Id.
     */
    private PLabel antennaLabel;

    /**
     * Label for Angle.
     */
    private PLabel angleLabel;

    /**
     * Label for status.
     */
    private PLabel statusLabel;
    
    /**
     * Label for Progress.
     */
    private PLabel progressLabel;


    /**
     * Logger.
     */
    private static Logger theLogger = Logger.getLogger(AntennaCalibrateView.class);

    /**
     * Max errors.
     */
    private static final int I_MAX_ERRORS = 26;

    /**
     * Constructor.
     * 
     * @param antennaCalibrateController - Calibrate controller.
     * @param parent - Parent Frame.
     * @param acc - Antenna Connect Controller.
     */
    public AntennaCalibrateView(AntennaCalibrateController antennaCalibrateController, JFrame parent,
            AntennaConnectController acc) {

        super(antennaCalibrateController, "BTS_RealTilt_CalibrateAntennas");
        
        // The bundle is looked up by this class and supplies every dialog text, the status texts
        // and the localizer's resources.
        myRB = I18n.getI18n().getBundle(getClass());
        
        myAntCalibrateController = antennaCalibrateController;
        myConnectController = acc;

        // initThis must run before initData, because it sets the gaps and alignments of
        // antennaMatrixLayout, which initData then uses for the panel it builds.
        try {
            initThis();
            initData();
        } catch (Exception e) {
            theLogger.error("Initialization failed: ", e);

            StaticDialogs.getErrorDialog(myRB.getString("calibrateAntennaTitle_Text"),
                    myRB.getString("calibrateInitializationFailedHeader_text"), myRB
                            .getString("calibrateInitializationFailed_text"), null);
            
            // The flag makes the controller's constructor skip setView, and makes its showView
            // build a fresh view instead of showing this one.
            myAntCalibrateController.initializingFailed();
        } 
    }
    
    /**
     * Set Tilt Fails.
     * 
     * @param strAntennaId - The ASCU it
     */
    protected final void setTiltFailed(String strAntennaId) {
        theLogger.debug("RealTilt:" + strAntennaId + " Set Tilt failed");
        // A set-tilt failure advances the run only while the dialog is showing or the timer runs;
        // otherwise it is only logged.
        if (isShowing() || isCalibrating()) {
            calibrateNextAntenna(strAntennaId);
        }
    }
    
    /**
     * Calibration Failed.
     * 
     * @param strAntennaId - The ASCU it
     */
    protected final void calibrationFailed(String strAntennaId) {
        theLogger.debug("RealTilt:" + strAntennaId + " calibrate failed");
        // Unlike setTiltFailed, a calibration failure always advances the run, so the failed row
        // gets its status and a full bar, and the next checked row starts.
        calibrateNextAntenna(strAntennaId);
    }
    
    /**
     * On Antenna Calibration ready.
     * 
     * @param strAntennaId - The ASCU it
     */
    protected final void antennaCalibrationReady(String strAntennaId) {
        theLogger.debug("RealTilt:" + strAntennaId + " Calibrate Ready");
        // Ids match case-insensitively. The shown tilt label text is parsed back as the target
        // tilt; it was written with Float.toString, so "3.5" returns 3.5. The run index is not
        // changed here; the sequence continues only when the tilt-ready or a failure callback
        // arrives.
        for (int i = 0; i < strArrayAntennaIds.length; i++) {
            if (strArrayAntennaIds[i].equalsIgnoreCase(strAntennaId)) {
                myAntCalibrateController.setAntennaTiltAngle(strAntennaId, Float.parseFloat(lblTiltAngles[i].getText()));
                lblStatus[i].setText(myRB.getString("antennaTilting_Text"));
            }
        }
    }
    
    /**
     * On Antenna Set Tilt Ready.
     */
    protected final void antennaTiltReady(String strAntennaId) {
        theLogger.debug("RealTilt:" + strAntennaId + " Set Tilt Ready");
        // During a run the select-all box stays disabled, so a showing dialog with a disabled
        // select-all, or a running timer, marks this tilt as part of a run. That covers a run
        // whose bar has already filled and stopped its timer. Otherwise the row's tilt label is
        // refreshed from the connect controller's current value.
        if ((isShowing() && !selectAllChkBox.isEnabled()) || isCalibrating()) {
            calibrateNextAntenna(strAntennaId);
        } else {
            for (int i = 0; i < strArrayAntennaIds.length; i++) {
                if (strArrayAntennaIds[i].equalsIgnoreCase(strAntennaId)) {
                    lblTiltAngles[i].setText(Float.toString(
                            myConnectController.getAntennaTiltAngle(antennaData[i].getAntennaId())));
                }
            }
        }
    }
    
    /**
     * Stops the calibration progress bars.
     */
    protected final void stopCalibrateProgressbar() {
        // Sets every row's model to state 1 and stops the timer if it is running.
        for (int i = 0; i < myProgressModel.length; i++) {
            myProgressModel[i].setProgressState(1);
            if ((null != calibrateTimer) && (calibrateTimer.isRunning())) {
                calibrateTimer.stop();	
            }
        }
    }
    
    /**
     * Ascu Disconnected.
     */
    protected final void ascuDisconnected() {
        // Stopping the timer also makes isCalibrating false. Calibrate stays disabled until
        // ascuConnected re-enables it, and only if a row is checked.
        if ((null != calibrateTimer) && (calibrateTimer.isRunning())) {
            calibrateTimer.stop();
        }
        btnCalibrate.setEnabled(false);
    }

    /**
     * Ascu Connected.
     */
    protected final void ascuConnected() {
        btnCalibrate.setEnabled(isAnyAntennaSelected());
    }

    /**
     * True when at least one antenna row is checked.
     */
    private boolean isAnyAntennaSelected() {
        boolean isAnySelected = false;
        // The null check covers calls made before initData has built the checkboxes; the method
        // then returns false. It also returns false when there are no rows.
        for (int i = 0; arrAntennaCheckBox != null && i < arrAntennaCheckBox.length; i++) {
            isAnySelected |= arrAntennaCheckBox[i].isSelected();
        }
        return isAnySelected;
    }

    /**
     * Init this dialog.
     * 
     * @throws Exception exception
     */
    private void initThis() throws Exception {
       
        setTitle(myRB.getString("calibrateAntennaTitle_Text"));
        
        btnCalibrate.setName("calibrateButton");
        // Calibrate starts disabled; the checkbox handlers enable it once a row is checked.
        btnCalibrate.setEnabled(false);
        setDefaultButton(btnCalibrate);
        getButtonPanel();
        
        btnCalibrate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent args) {
                buttonCalibrateActionPerformed();
            }
        });
        
        
        antennaMatrixLayout.setHgap(12);
        antennaMatrixLayout.setVgap(5);
        antennaMatrixLayout.setComponentVerticalAlignment(2);
        antennaMatrixLayout.setComponentHorizontalAlignment(3);
        
        addButtonsToButtonPanel(new JButton[] {btnCalibrate}, false);
        
        // From here on the controller's listener can deliver calibration and tilt callbacks to
        // this view.
        myAntCalibrateController.addAscuListener();
        // Non-modal, so the parent frame stays usable while a run is in progress.
        setModal(false);
        
        selectAllChkBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent event) {
                selectAllChkBox_ActionPerformed();
            }
        });
        
        selectAllChkBox.setName("calibrateSelectAll");
        selectAllChkBox.requestFocus();
    }
 
    /**
     * Action on Select ALl check box.
     * 
     */
    private void selectAllChkBox_ActionPerformed() {
        // setSelected fires each row's ItemListener, which resets that row's progress bar, but it
        // does not fire the row's ActionListener, so checkBox_actionPerformed does not run.
        // Calibrate is enabled inside the loop, so with zero rows it stays disabled.
        int length = arrAntennaCheckBox.length;
        if (selectAllChkBox.isSelected()) {
            for (int i = 0; i < length; i++) {

                arrAntennaCheckBox[i].setSelected(true);
                btnCalibrate.setEnabled(true);
            }
        } else {
            for (int i = 0; i < length; i++) {
                arrAntennaCheckBox[i].setSelected(false);
            }
            btnCalibrate.setEnabled(false);
        }

    }

    /**
     * Action for close button.
     * 
     */
    protected void closeButton_actionPerformed() {
        // A close while the timer runs needs confirmation, and only the Close answer closes the
        // dialog. A run whose bar has filled and stopped the timer closes without asking. Either
        // way, focus returns to select-all when it is enabled.
        if ((calibrateTimer != null) && (calibrateTimer.isRunning())) {
            if (StaticDialogs.getConfirmationDialog(
                    myRB.getString("calibrateCloseOptionDlg_Title"), myRB
                    .getString("calibrateCloseOptionDlg_Headline"), myRB
                    .getString("calibrateCloseOptionDlg_Text"), new String[] {
                            "calibrateCloseOptionDlg_Button_Close", "calibrateCloseOptionDlg_Button_Cancel" }, 0, null)
                    .equals("calibrateCloseOptionDlg_Button_Close")) {
                super.closeButton_actionPerformed();
                if (selectAllChkBox.isEnabled()) {
                    selectAllChkBox.requestFocus();
                }
            }
        } else {
            super.closeButton_actionPerformed();
            if (selectAllChkBox.isEnabled()) {
                selectAllChkBox.requestFocus();
            }
        }
    }

    /**
     * Method called when a check box is clicked.
     * 
     */
    private void checkBox_actionPerformed() {
        // Any manual row click clears select-all without firing its action. Calibrate is then
        // enabled only if at least one row is still checked.
        selectAllChkBox.setSelected(false);

        btnCalibrate.setEnabled(isAnyAntennaSelected());
    }

    /**
     * Initialize Dialog's Data.
     */
    private void initData() {

        try {
            PPanel upperPanel = getUpperPanel();

            // Clearing the upper panel first keeps a rebuild from adding a second table beside the
            // old one.
            upperPanel.removeAll();

            // Every per-row array gets the length of the returned data, so index j refers to the
            // same antenna in all of them.
            antennaData = myAntCalibrateController.getAntennaData();
            strArrayAntennaIds = new String[antennaData.length];
            lblStatus = new PLabel[antennaData.length];
            arrAntennaCheckBox = new JCheckBox[antennaData.length];
            progressPanel = new PPanel[antennaData.length];
            myProgressModel = new ProgressBarModel[antennaData.length];
            lblTiltAngles = new PLabel[antennaData.length];
            lblLCRIds = new PLabel[antennaData.length];

            int length = antennaData.length;
            String previousLcrId = ""; 

            selectAllChkBox.setText(myRB.getString("calibrateSelectAll_Text"));

            // The widest of all status texts becomes the fixed width of every status label, so the
            // column does not resize as statuses change.
            int errorStatusWidth = createErrorStatusStrings();

            antennaCompPanel = new PPanel(antennaMatrixLayout);

            lcrLabel = new PLabel(myRB.getString("calibrateLCRLabel_Text"));
            antennaLabel = new PLabel(myRB.getString("calibrateAntennaName_Text"));
            angleLabel = new PLabel(myRB.getString("calibrateAntennaAngle_Text"));
            statusLabel = new PLabel(myRB.getString("calibarteAntennaStatus_Text"));
            progressLabel = new PLabel(myRB.getString("calibrateProgress_Text"));

            lcrLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
            antennaLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
            angleLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
            statusLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
            progressLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

            // The header row has five labels. The next row holds only the select-all box among
            // blanks, and each antenna row below adds five components in the header order.
            antennaCompPanel.add(lcrLabel);
            antennaCompPanel.add(antennaLabel);
            antennaCompPanel.add(angleLabel);
            antennaCompPanel.add(statusLabel);
            antennaCompPanel.add(progressLabel);
            antennaCompPanel.add(new PLabel(""));
            antennaCompPanel.add(selectAllChkBox);
            antennaCompPanel.add(new PLabel(""));
            antennaCompPanel.add(new PLabel(""));
            antennaCompPanel.add(new PLabel(""));

            for (int j = 0; j < length; j++) {
                
                // Show the LCR id only on the first row of each LCR group
                if (previousLcrId.equals(antennaData[j].getLCRId())) {
                    lblLCRIds[j] = new PLabel();
                } else {
                    // The LCR id is shown only when it differs from the row above, so groups must
                    // be adjacent; LCR ids A, A, B, A show as A, blank, B, A.
                    lblLCRIds[j] = new PLabel(antennaData[j].getLCRId());
                }
                previousLcrId = antennaData[j].getLCRId();
                strArrayAntennaIds[j] = antennaData[j].getAntennaId();
            	
                // The LCR cell is a two-cell grid with an empty left half, sized to the header
                // label's preferred size.
                PPanel panel = new PPanel(new GridLayout(1, 2));
                panel.setPreferredSize(lcrLabel.getPreferredSize());
                panel.add(new PLabel());
                panel.add(lblLCRIds[j]);
                antennaCompPanel.add(panel);
            	
                arrAntennaCheckBox[j] = new JCheckBox(antennaData[j].getAntennaId());
                antennaCompPanel.add(arrAntennaCheckBox[j]);

                arrAntennaCheckBox[j].addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        checkBox_actionPerformed();
                    }
                });
                
                // The tilt is shown as Float.toString text, which antennaCalibrationReady later
                // parses back into a float.
                float antennaTiltValue = myConnectController.getAntennaTiltAngle(antennaData[j].getAntennaId());
                lblTiltAngles[j] = new PLabel(Float.toString(antennaTiltValue));
                
                antennaCompPanel.add(lblTiltAngles[j]);
                
                // The initial status is the connect controller's status code for that antenna.
                lblStatus[j] = new PLabel(myConnectController.getAntennaStatusCode(antennaData[j].getAntennaId()));
                lblStatus[j].setPreferredSize(new Dimension(errorStatusWidth, 
                                              lblStatus[j].getPreferredSize().height));
                antennaCompPanel.add(lblStatus[j]);

                progressPanel[j] = new PPanel();

                // Each row gets its own model; the state set at the end here is the same one the
                // row's ItemListener restores on every check change.
                myProgressModel[j] = new ProgressBarModel();
                myProgressModel[j].setDefaultIcons();
                myProgressModel[j].swapIcons();
                myProgressModel[j].setActionButtonVisible(false);
                myProgressModel[j].setEstimatedDurationVisible(false);
                myProgressModel[j].setTimeFieldVisible(false);
                myProgressModel[j].setProgressState(2);

                AbstractProgressUI view = ProgressFactory.createProgressBarControl(myProgressModel[j]).getView();
                view.setEnabled(false);

                progressPanel[j].add(view);

                antennaCompPanel.add(progressPanel[j]);

                // The final local lets the listener keep this row's model, independent of the loop
                // variable.
                final ProgressBarModel tempProgressBarModel = myProgressModel[j];
                
                // Any check or uncheck, by the user or by select-all, puts the bar back to 0 and
                // its starting state.
                arrAntennaCheckBox[j].addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent event) {
                        tempProgressBarModel.setCurrentValue(0);
                        tempProgressBarModel.setProgressState(2);
                    }
                });

            }
            antennaCompPanel.setBorder(new EmptyBorder(12, 12, 12, 12));
            // Ends in a known state: nothing checked, Calibrate off and select-all on, which also
            // undoes the disabling done by an earlier failed build.
            btnCalibrate.setEnabled(false);
            selectAllChkBox.setEnabled(true);
            selectAllChkBox.setSelected(false);
            upperPanel.setAlignmentX(0.5f);
            upperPanel.add(antennaCompPanel, BorderLayout.CENTER);
            antennaCompPanel.putClientProperty("panelType", ClientProperties.PANEL_USER_BACKGROUND);

            // Call the localizer
            Localizer localizer = LocalizerRegistry.lookup("swing");
            localizer.setResourceBundle(myRB);
            localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));

            // Packing first gives the dialog its final size, so the centered location is computed
            // from that size.
            pack();
            setLocation(Tools.getCenterLocation(this));
        } catch (Exception e) {
            // Disabling select-all blocks selecting rows on a half-built table before the
            // controller is told of the failure.
            selectAllChkBox.setEnabled(false);
            theLogger.error("Initialization failed: ", e);

            StaticDialogs.getInformationDialog(
                    myRB.getString("calibrateAntennaTitle_Text"),
                    myRB.getString("calibrateInitializationFailedHeader_text"),
                    myRB.getString("calibrateInitializationFailed_text"),
                    null).setVisible(true);
            
            myAntCalibrateController.initializingFailed();
        }
        
    }

    /** Calibrate button click.
     *
     */
    private void buttonCalibrateActionPerformed() {

        // While a snapshot is opening the run is refused, and no state is changed.
        if(ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            StaticDialogs.showSnapshotModeError(myRB.getString("calibrateAntennaTitle_Text"));
            return;
        }
        
        // The run restarts from index 0 with every bar set back to its minimum.
        intAntennaIndex = 0;
        
        for (int i = 0; i < myProgressModel.length; i++) {
            myProgressModel[i].setCurrentValue(myProgressModel[i].getMinimumValue());
        }

        // Only the first checked row is started; the break leaves the later rows to
        // calibrateNextAntenna. Calibrate and select-all are disabled for the length of the run.
        for (int i = 0; i < arrAntennaCheckBox.length; i++) {

            if (arrAntennaCheckBox[i].isSelected()) {
                intAntennaIndex = i;
                
                myAntCalibrateController.calibrateAntenna(strArrayAntennaIds[intAntennaIndex]);
                startProgress(intAntennaIndex);
                lblStatus[intAntennaIndex].setText(myRB.getString("antennaCalibrating_Text"));
                btnCalibrate.setEnabled(false);
                selectAllChkBox.setEnabled(false);
                break;
            }
        }
        closeButton.requestFocus();
        // Row checkboxes are locked during the run; calibrateNextAntenna unlocks them when no
        // checked row remains.
        for (int j = 0; j < arrAntennaCheckBox.length; j++) {
            arrAntennaCheckBox[j].setEnabled(false);
        }
        
    }

    /**
     * Start the timer for displaying the calibrate progress.
     * @param intIndex - the index of progress bar
     */
    private void startProgress(final int intIndex) {
        
        // A new repeating 1000 ms timer replaces the field, so isCalibrating and every stop call
        // refer only to the newest row's timer.
        myProgressModel[intIndex].setProgressState(0);
        
        calibrateTimer = new Timer(1000, new ActionListener() {
            /**
             * Action performed for progres bar timer.
             * 
             * @param args - Action event
             */
            public void actionPerformed(ActionEvent args) {
                updateProgress(intIndex);
            }
        });

        calibrateTimer.start();
    }

    /**
     * Action performed for progress display.
     * 
     * @param index - Progress Bar index.
     */
    private void updateProgress(final int index) {

        // Each tick adds 1 to the value, and the timer stops itself at the maximum. A bar with
        // maximum M therefore fills after about M seconds even if the unit has not yet reported.
        myProgressModel[index].setCurrentValue(myProgressModel[index].getCurrentValue() + 1);

        if (myProgressModel[index].getCurrentValue() >= myProgressModel[index].getMaximumValue()) {
            calibrateTimer.stop();
        }
    }
    
    /**
     * Method to return the width of the widest error string.
     * 
     * @return int - width
     */
    private int createErrorStatusStrings() {
        // Loads the keys etaStatus0_Text through etaStatus25_Text, then measures them with the
        // dialog's font.
        for (int i = 0; i < I_MAX_ERRORS; i++) {
            strErrorTexts[i] = myRB.getString("etaStatus" + i + "_Text");
        }
        return Tools.getWidestTextInArray(getFont(), strErrorTexts);
    }
    
    /**
     * Calibrate next Antenna.
     * 
     * @param strAntennaId - String Antenna Id completed.
     */
    private void calibrateNextAntenna(String strAntennaId) {
        // Worked example: four rows with rows 1 and 3 checked. Calibrate starts row 1. When row 1
        // finishes, the index becomes 2, row 1 gets its status and a full bar, the search from 2
        // finds row 3, and row 3 starts. When row 3 finishes, the index becomes 4, which is not
        // less than 4, so the controls are unlocked.
        boolean blnAllCalibrated = true;
        intAntennaIndex++;
        for (int j = 0; j < strArrayAntennaIds.length; j++) {
            if (strArrayAntennaIds[j].equalsIgnoreCase(strAntennaId)) {
                // The status comes from the connect controller, and the bar is forced to its
                // maximum whether the unit succeeded or failed.
                lblStatus[j].setText(myConnectController.getAntennaStatusCode(strAntennaId));
                myProgressModel[j].setCurrentValue(myProgressModel[j].getMaximumValue());
                if ((null != calibrateTimer) && (calibrateTimer.isRunning())) {
                    calibrateTimer.stop();
                }
            }
        }
        
        // Past the last row there is nothing left to start, so Calibrate, select-all and all
        // checkboxes are re-enabled.
        if (intAntennaIndex >= arrAntennaCheckBox.length) {
            btnCalibrate.setEnabled(true);
            selectAllChkBox.setEnabled(true);
            for (int j = 0; j < arrAntennaCheckBox.length; j++) {
                arrAntennaCheckBox[j].setEnabled(true);
            }
        } else {
            for (int i = intAntennaIndex; i < arrAntennaCheckBox.length; i++) {
                if (arrAntennaCheckBox[i].isSelected()) {
                    intAntennaIndex = i;
                    blnAllCalibrated = false;
                    
                    myAntCalibrateController.calibrateAntenna(strArrayAntennaIds[intAntennaIndex]);
                    lblStatus[intAntennaIndex].setText(myRB.getString("antennaCalibrating_Text"));
                    startProgress(intAntennaIndex);
                    
                    break;
                }
            }

            // No checked row remains after the index, so the run ends and the controls are
            // re-enabled as in the branch above.
            if (blnAllCalibrated) {
                btnCalibrate.setEnabled(true);
                selectAllChkBox.setEnabled(true);
                for (int j = 0; j < arrAntennaCheckBox.length; j++) {
                    arrAntennaCheckBox[j].setEnabled(true);
                }
            }
        }

    }

    /**
     * Method to return the calibrate state.
     * 
     * @return Calibrate timer status
     */
    public boolean isCalibrating() {
        // False before the first run, after any stop, and once the active bar reaches its maximum.
        return (((null != calibrateTimer) && (calibrateTimer.isRunning())));
    }

}
