/*
 * A modal dialog where the user connects to a device at a fixed default address or at one they
 * type in, then follows the connection on a four-step progress view. Clicking connect validates
 * the chosen address and hands it to the controller's connectToASCU; callers then report each
 * stage back through updateTasks, which drives the step statuses, the timer and the enabled state
 * of the controls. Changing the selected radio button or editing the address field calls
 * resetProgressStep, which disconnects and returns the view to INIT. myState records the last
 * reported stage, and every failure or completion handler returns it to INIT. showRequest
 * registers the dialog as a permanent connection-status listener before showing it, and
 * connectionInterrupted hides it and unregisters it.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.em.poseidon.widgets.ipfield.PIpAddressField;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.layout.PMatrixLayout;
import com.nokia.widgets.layout.PVerticalLayout;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.StepProgressModel;
import com.nokia.widgets.progress.models.StepProgressTask;
import com.nokia.widgets.progress.views.StepProgressUI;
import com.nokia.widgets.text.PTextField;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * 
 * Description: Antenna Connect view
 *
 */
class AntennaConnectView extends ManagerDialogView implements ActionListener, ConnectionStatusListener,
        ItemListener {
    private static final long serialVersionUID = 1L;

    /** Matrix layout dummy variables */
    private static final int I_MTRX_NO = 0;
    /**
     * Vertical gap used above the connect button and the progress label; the IP panel's leading
     * strut is this value plus 2, so 14 pixels.
     */
    private static final int I_MTRX_NORMAL = 12;

    /** Radio button count */
    private static final int I_MAX_RD_BUTTONS = 2;

    /** Keys for radio button localisations */
    private static final String[] strChkBoxTexts = new String[] {
            "connectTo_Default_", "connectTo_User_Defined_" };

    /** Default IP for radio button option 1 */
    private static final String S_DEFAULT_IP = "192.168.255.141";

    /** First radio button index */
    private static final int I_FIRST_RDB = 0;

    /** Number of components to be added to IP address panel */
    private static final int I_COMP_COUNT = 8;

    /** Minimum spacing between components (used in radio button panel) */
    private static final int I_MIN_MARG = 5;

    /** Task ID's */
    private static final String TASK_ID_CONNECT = "Connect";
    /**
     * Step identifiers for the progress model; TASK_ID_CONNECT is also the anchor that
     * attachBalloon uses to place failure balloons on the connect step.
     */
    private static final String TASK_ID_RCU = "RCU";
    private static final String TASK_ID_RTA = "RTA";
    private static final String TASK_ID_COMPLETED = "Completed";

    /** SCF/ASCU Connect button */
    private final JButton btnConnect = new JButton();

    /** Connection controller */
    private AntennaConnectController antennaController = null;

    /** Array of radio buttons */
    private JRadioButton[] ipRdButtons = new JRadioButton[I_MAX_RD_BUTTONS];

    /** Button Group of radio buttons */
    private ButtonGroup ipButtonGroup = new ButtonGroup();

    /** IP Address text fields */
    private PIpAddressField btsIpTxtFlds = new PIpAddressField();

    /** Step progress view states */
    public enum TaskState {
        /**
         * Values passed to updateTasks. The RCU and RTA start and completed values only change
         * step status, while CONNECT_OK, the two connect failures and COMPLETED also notify
         * myCloseMessage.
         */
        INIT,
        CONNECT_START,
        CONNECT_OK,
        CONNECT_FAILED,
        CONNECT_FAILED_UPDATING_SW,
        GETRCU_START,
        GETRCU_COMPLETED,
        GETRCU_FAILED,
        GETRTA_START,
        GETRTA_COMPLETED,
        GETRTA_FAILED,
        COMPLETED;
    }

    /**
     * Last stage reported through updateTasks. Every failure handler and completed() set it back
     * to INIT, so after a finished run it reads INIT, not COMPLETED.
     */
    private TaskState myState = TaskState.INIT;

    /** Step progress controller variable */
    private ProgressController myStepProgressController;

    /** Step progress view variable */
    private StepProgressUI myStepProgressView;

    /** Step progress model variable */
    private StepProgressModel myStepProgressModel;

    /** Step progress task variable for connect */
    private StepProgressTask myTaskConnect;

    /** Step progress task variable for rcu information getting */
    private StepProgressTask myTaskRCU;

    /** Step progress task variable for rta information getting */
    private StepProgressTask myTaskRTA;

    /** Step progress task variable for completing */
    private StepProgressTask myTaskComplete;

    /** Message window for incorrect IP address message */
    private Balloon myIncorrectIPMessage;

    /** Elapsed Time label */
    private JLabel elapsedTimeLabel;

    /**
     * The label for the items "User Defined" and "Default".
     */
    private PLabel connectToLabel;

    /**
     * The constructor.
     *
     * @param ctrlr The parent Controller
     */
    AntennaConnectView(AntennaConnectController ctrlr) {
        super(ctrlr, "BTS_RealTilt_Connect");

        antennaController = ctrlr;

        // Stores the same controller in the base dialog, which relies on it in addition to the
        // constructor argument.
        setController(antennaController);
        // A failure while building the UI is only logged, so a dialog can still be constructed
        // with part of its components missing.
        try {
            initThis();

        } catch (Exception e) {
            Logger.getLogger(AntennaConnectView.class).error("Initialization failed: ", e);
        }
    }

    /**
     * Creates the connection dialog
     *
     * @throws Exception
     */
    private void initThis() throws Exception {
        connectToLabel = new PLabel(getString("connectTo_Text"));
        connectToLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        connectToLabel.setBorder(new EmptyBorder(2, 0, 0, 0));

        // contains radio buttons IP and elapsed Time part of the dialog
        PPanel componentPanel = new PPanel(new PVerticalLayout(0));
        componentPanel.putClientProperty("panelType", ClientProperties.PANEL_USER_BACKGROUND);

        // Components are added to this panel in a fixed order: label, radio panel, a 1-pixel
        // strut, then the IP panel.
        PPanel infoPanel = new PPanel(new PMatrixLayout(2));
        infoPanel.add(connectToLabel);
        infoPanel.putClientProperty("panelType", ClientProperties.PANEL_USER_BACKGROUND);

        PPanel rdButtonPanel = new PPanel(new PVerticalLayout(0, 0, I_MIN_MARG, 0));
        rdButtonPanel.putClientProperty("panelType", ClientProperties.PANEL_USER_BACKGROUND);

        // Builds both radio buttons. Resource keys are formed by appending a suffix to the entries
        // of strChkBoxTexts; for example "connectTo_Default_" plus "Text" gives
        // "connectTo_Default_Text".
        for (int i = I_FIRST_RDB; i < I_MAX_RD_BUTTONS; i++) {
            ipRdButtons[i] = new JRadioButton();
            String strText = getString(strChkBoxTexts[i] + "Text");

            if (i == I_FIRST_RDB) {
                // Only the default option's text is treated as a MessageFormat pattern, with its
                // placeholder replaced by the default address.
                strText = MessageFormat.format(strText, S_DEFAULT_IP);
            }

            ipRdButtons[i].setText(strText);
            ipRdButtons[i].setMnemonic(getMnemonic(strChkBoxTexts[i] + "Mnemonic"));

            ipRdButtons[i].addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(final ActionEvent ae) {
                    // enableTextFields refills the field from the controller and returns the flag
                    // it was given. With the user-defined option selected, connect is enabled only
                    // if the field has text; with the default option, connect is always enabled
                    // and any open incorrect-IP balloon is closed.
                    if (enableTextFields(!ipRdButtons[I_FIRST_RDB].isSelected())) {
                        btnConnect.setEnabled(getUserDefinedIPAddress().length() > 0);
                    } else {
                        btnConnect.setEnabled(true);
                        closeIncorrectIPMessage();
                    }
                }
            });

            // The button group makes the two options mutually exclusive.
            ipButtonGroup.add(ipRdButtons[i]);
            rdButtonPanel.add(ipRdButtons[i]);

            // The view's itemStateChanged resets progress whenever one of these buttons becomes
            // selected.
            ipRdButtons[i].addItemListener(this);
        }

        connectToLabel.setLabelFor(ipRdButtons[I_FIRST_RDB]);

        infoPanel.add(rdButtonPanel);

        PPanel ipPanel = new PPanel(new PMatrixLayout(I_COMP_COUNT, I_MTRX_NO, I_MTRX_NO,
                I_MTRX_NO,
                I_MTRX_NO));
        ipPanel.setBorder(new EmptyBorder(0, 12, 0, 0));

        ipPanel.putClientProperty("panelType", ClientProperties.PANEL_USER_BACKGROUND);
        // Indents the address field 14 pixels from the panel's left edge.
        ipPanel.add(Box.createHorizontalStrut(I_MTRX_NORMAL + 2));

        // Replaces the instance created in the field initializer, so all the listeners below are
        // attached to this new instance.
        btsIpTxtFlds = new PIpAddressField();
        btsIpTxtFlds.setMandatoryEntry(true);
        // Ties the mandatory-entry marking to the enabled state, so disabling the field on the
        // next line also clears that marking when the source is a PTextField.
        btsIpTxtFlds.addPropertyChangeListener("enabled", new PropertyChangeHandler());
        // Starts disabled because the default option is selected further down in this method.
        btsIpTxtFlds.setEnabled(false);
        // Any change to the text disconnects and resets progress. Inserts and removals also enable
        // connect only while the text is non-empty; attribute changes leave the button alone.
        btsIpTxtFlds.addDocumentListener(new DocumentListener() {
            @Override
            public void changedUpdate(final DocumentEvent e) {
                resetProgressStep();
            }

            @Override
            public void insertUpdate(final DocumentEvent e) {
                resetProgressStep();
                btnConnect.setEnabled(btsIpTxtFlds.getText().length() > 0);
            }

            @Override
            public void removeUpdate(final DocumentEvent e) {
                resetProgressStep();
                btnConnect.setEnabled(btsIpTxtFlds.getText().length() > 0);
            }
        });

        ipPanel.add(btsIpTxtFlds);
        infoPanel.add(Box.createHorizontalStrut(1));
        infoPanel.add(ipPanel);

        componentPanel.add(infoPanel);

        btnConnect.setName("connectButton");

        // The button is disabled before validation so it cannot be clicked twice while a connect
        // is under way. It is enabled again by the invalid-address branch, initialize(), or the
        // failure handlers.
        btnConnect.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                closeIncorrectIPMessage();
                btnConnect.setEnabled(false);
                btnConnect.requestFocus();
                connectButton_actionPerformed();
            }
        });

        PPanel connectButtonPanel = new PPanel(new PVerticalLayout(0, 0, I_MTRX_NORMAL, 0));
        connectButtonPanel.add(btnConnect);

        componentPanel.add(connectButtonPanel);

        PLabel lblConnectProgress = new PLabel(getString("Antenna.Connect.ConnectionProgress_Text"));
        lblConnectProgress.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        PPanel progressLabelPanel = new PPanel(new PVerticalLayout(0, 0,
                I_MTRX_NORMAL, 0));
        progressLabelPanel.add(lblConnectProgress);

        componentPanel.add(progressLabelPanel);

        PPanel progressPanel = new PPanel();
        progressPanel.setLayout(new BoxLayout(progressPanel, BoxLayout.X_AXIS));
        {
            // The four steps are added to the model before the controller is created from it; the
            // view comes from that controller and is cast to StepProgressUI.
            myStepProgressModel = new StepProgressModel();
            // Hide action button
            myStepProgressModel.setActionButtonVisible(false);

            // Fixed size for step progress view
            myStepProgressModel.setUseScrolling(false);
            // The model's own time field is hidden; its time label is placed in timePanel further
            // down instead.
            myStepProgressModel.setEstimatedDurationVisible(false);

            myStepProgressModel.setTimeFieldVisible(false);

            // Adding steps
            addTasks();

            myStepProgressController = ProgressFactory.createStepProgressControl(
                    myStepProgressModel);
            myStepProgressView = (StepProgressUI) myStepProgressController.getView();
            progressPanel.add(Box.createHorizontalStrut(10));
            progressPanel.add(myStepProgressView);

            // Progress states: 0 - In progress, 1 - Completed, 2 - Initial, 3 - Failed
            myStepProgressModel.setProgressState(2);
            componentPanel.add(progressPanel);
        }

        {
            // This text comes straight from the I18n bundle for this class rather than through
            // getString, with a trailing space before the time value.
            elapsedTimeLabel = new JLabel(I18n.getI18n().getBundle(this.getClass()).getString("PProgressDialog.ElapasedTime")
                    + " ");

            PPanel timePanel = new PPanel();
            FlowLayout flowLayout = new FlowLayout(FlowLayout.LEFT);
            flowLayout.setHgap(12);
            timePanel.setLayout(flowLayout);
            timePanel.add(elapsedTimeLabel);
            // Reuses the progress view's time label, so the timer shown here is the one that
            // setElapsedTime and startElapsedTimeTimer drive.
            timePanel.add(myStepProgressView.getTimeLabel());

            // Fixes the label's width to that of a "00:00" label so the layout does not shift
            // while the timer counts.
            myStepProgressView.getTimeLabel().setPreferredSize(
                    new JLabel("00:00").getPreferredSize());
            componentPanel.add(timePanel);
        }

        PPanel mainPanel = getUpperPanel();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(componentPanel, BorderLayout.CENTER);

        // 1st item is default
        ipRdButtons[I_FIRST_RDB].setSelected(true);

        localise(this);
        setTitle(getString("connect_Title"));

        // The dialog is packed to its final size before Tools.getCenterLocation positions it.
        pack();
        setLocation(Tools.getCenterLocation(this));
        setModal(true);
        setResizable(false);
        // Pressing Enter in the dialog triggers the connect button.
        getRootPane().setDefaultButton(btnConnect);

        // The default option was selected just above, so focus goes to the first radio button.
        if (ipRdButtons[I_FIRST_RDB].isSelected()) {
            ipRdButtons[I_FIRST_RDB].requestFocus();
        } else {
            btsIpTxtFlds.requestFocus();
        }
    }

    public void resetDefaultButton() {
        // Passes true as the temporary flag of JComponent.requestFocus, moving focus back to the
        // connect button.
        btnConnect.requestFocus(true);
    }

    /** Adds step progress tasks into tasks queue. */
    private void addTasks() {
        // Create tasks
        // Connecting
        myTaskConnect = new StepProgressTask(TASK_ID_CONNECT,
                getString("Antenna.Connect.Progress.Connecting_Text"));
        // Status: 0 - Initial, 1 - In progress, 3 - Completed, 4 - Failed
        myTaskConnect.setStatus(StepProgressTask.Status.NOT_STARTED);

        // Steps are added in the order connect, RCU, RTA, completed, and each moveNext(true) in
        // updateTasks advances along that order.
        myStepProgressModel.addStep(myTaskConnect);

        // Get RCU Data
        myTaskRCU = new StepProgressTask(TASK_ID_RCU,
                getString("Antenna.Connect.Progress.GettingRCUData_Text"));
        myTaskRCU.setStatus(StepProgressTask.Status.NOT_STARTED);
        myStepProgressModel.addStep(myTaskRCU);

        // Get RTA Data
        myTaskRTA = new StepProgressTask(TASK_ID_RTA,
                getString("Antenna.Connect.Progress.GettingRTAData_Text"));
        myTaskRTA.setStatus(StepProgressTask.Status.NOT_STARTED);
        myStepProgressModel.addStep(myTaskRTA);
        // Completed
        myTaskComplete = new StepProgressTask(TASK_ID_COMPLETED,
                getString("Antenna.Connect.Progress.Completed_Text"));
        myTaskComplete.setStatus(StepProgressTask.Status.NOT_STARTED);

        myStepProgressModel.addStep(myTaskComplete);
    }

    /**
     * Updates visuals.
     *
     * @param state
     *            - State of update components to be updated.
     */
    public void updateTasks(TaskState state) {
        // CONNECT_START comes from connectButton_actionPerformed and INIT from resetProgressStep;
        // the other values are supplied by callers of this public method. A full run goes
        // CONNECT_START, CONNECT_OK, the RCU start and completed values, the RTA start and
        // completed values, then COMPLETED.
        switch (state) {
            case INIT:
                initialize();
                break;

            case CONNECT_START:
                connecting();
                break;

            case CONNECT_OK:
                connected();
                // myCloseMessage comes from the base dialog and is told the operation has ended;
                // the RCU and RTA failure paths do not notify it.
                myCloseMessage.operationFinished(this);
                break;

            case CONNECT_FAILED:
                connectingFailed();
                myCloseMessage.operationFinished(this);
                break;

            case CONNECT_FAILED_UPDATING_SW:
                connectingFailedUpdatingSW();
                myCloseMessage.operationFinished(this);
                break;

            case GETRCU_START:
                setState(TaskState.GETRCU_START);
                // Only marks the step as started; connected() has already moved the model onto
                // this step.
                myTaskRCU.setStatus(StepProgressTask.Status.STARTED);
                break;

            case GETRCU_COMPLETED:
                setState(TaskState.GETRCU_COMPLETED);
                myTaskRCU.setStatus(StepProgressTask.Status.COMPLETED);
                myStepProgressModel.moveNext(true);
                break;

            case GETRCU_FAILED:
                getRCUFailed();
                break;

            case GETRTA_START:
                setState(TaskState.GETRTA_START);
                myTaskRTA.setStatus(StepProgressTask.Status.STARTED);
                break;

            case GETRTA_COMPLETED:
                setState(TaskState.GETRTA_COMPLETED);
                myTaskRTA.setStatus(StepProgressTask.Status.COMPLETED);
                myStepProgressModel.moveNext(true);
                break;

            case GETRTA_FAILED:
                getRTAFailed();
                break;

            case COMPLETED:
                completed();
                myCloseMessage.operationFinished(this);
                break;
            default:
                break;
        }
    }

    /**
     * Resets step progress view to it's initial state.
     */
    private void initialize() {
        // Returns everything to the idle layout: timer zeroed, controls enabled, progress state
        // initial. The step descriptions are restored because the failure handlers overwrite them
        // with failure text.
        myStepProgressModel.setElapsedTime(0);
        btnConnect.setEnabled(true);
        closeButton.setEnabled(true);
        setRadioButtonsEnable(true);
        elapsedTimeLabel.setEnabled(false);
        myStepProgressView.getTimeLabel().setEnabled(false);
        myStepProgressModel.setProgressState(2);
        myTaskConnect.setDescription(getString("Antenna.Connect.Progress.Connecting_Text"));
        myTaskConnect.setStatus(StepProgressTask.Status.NOT_STARTED);
        myTaskRCU.setDescription(getString("Antenna.Connect.Progress.GettingRCUData_Text"));
        myTaskRCU.setStatus(StepProgressTask.Status.NOT_STARTED);
        myTaskRTA.setDescription(getString("Antenna.Connect.Progress.GettingRTAData_Text"));
        myTaskRTA.setStatus(StepProgressTask.Status.NOT_STARTED);
        myTaskComplete.setStatus(StepProgressTask.Status.NOT_STARTED);

    }

    /**
     * ASCU connection is in the progress.
     */
    private void connecting() {
        setState(TaskState.CONNECT_START);
        // With close disabled, closeButton_actionPerformed takes the confirmation path instead of
        // closing straight away.
        closeButton.setEnabled(false);
        setRadioButtonsEnable(false);
        elapsedTimeLabel.setEnabled(true);
        myStepProgressView.getTimeLabel().setEnabled(true);
        myStepProgressModel.setProgressState(0);
        // Clears the statuses left by a previous run before the connect step is marked started.
        // The RCU and RTA descriptions are restored here because their failure handlers replace
        // them.
        myStepProgressModel.resetStepStatuses();
        myTaskConnect.setDescription(getString("Antenna.Connect.Progress.Connecting_Text"));
        myTaskConnect.setStatus(StepProgressTask.Status.STARTED);
        myTaskRCU.setDescription(getString("Antenna.Connect.Progress.GettingRCUData_Text"));
        myTaskRTA.setDescription(getString("Antenna.Connect.Progress.GettingRTAData_Text"));
    }

    /**
     * ASCU is connected and next step in the progress.
     */
    private void connected() {
        setState(TaskState.CONNECT_OK);
        // Close becomes usable again after connecting, but the radio buttons and field stay
        // disabled while the RCU and RTA data is fetched.
        closeButton.setEnabled(true);
        setRadioButtonsEnable(false);
        elapsedTimeLabel.setEnabled(true);
        myStepProgressView.getTimeLabel().setEnabled(true);
        myTaskConnect.setStatus(StepProgressTask.Status.COMPLETED);
        myStepProgressModel.moveNext(true);
    }

    /**
     * ASCU connection is failed.
     */
    private void connectingFailed() {
        final String errorHeader = getString("Antenna.Connect.ConnectFailed.Headline_Text");
        final String errorText = getString("Antenna.Connect.ConnectFailed.Msg_Text");
        myTaskConnect.setStatus(StepProgressTask.Status.FAILED);
        setRadioButtonsEnable(true);

        // While the dialog is visible the failure is shown on the connect step as a balloon.
        // Otherwise a separate error dialog is opened with different headline and message keys.
        if (isVisible()) {
            btnConnect.setEnabled(true);
            closeButton.setEnabled(true);
            elapsedTimeLabel.setEnabled(true);

            myTaskConnect.setDescription(
                    getString("Antenna.Connect.Progress.ConnectingFailed_Text"));
            myStepProgressModel.setCurrentStepCompleted(false, false);
            myStepProgressView.attachBalloon(TASK_ID_CONNECT, errorHeader, errorText, 2);
        } else {
            StaticDialogs.getErrorDialog(this, getString("connect_Title"),
                    getString("Antenna.Connect.Failed.Headline_Text"),
                    getString("Antenna.Connect.Failed.Msg_Text"), null, this);
        }
        // Stops the controller, sets the failed progress state and returns myState to INIT so the
        // next connect starts from the beginning.
        myStepProgressController.stop();
        myStepProgressModel.setProgressState(3);
        setState(TaskState.INIT);
    }

    /**
     * ASCU connection is failed because Software inventory is upgrading.
     */
    private void connectingFailedUpdatingSW() {
        // Handles the same outcome as connectingFailed, but the upgrading message is always shown
        // inline on the connect step, whether or not the dialog is visible.
        btnConnect.setEnabled(true);
        closeButton.setEnabled(true);
        setRadioButtonsEnable(true);
        elapsedTimeLabel.setEnabled(true);

        myTaskConnect.setDescription(getString("Antenna.Connect.Progress.ConnectingFailed_Text"));
        myTaskConnect.setStatus(StepProgressTask.Status.FAILED);

        // show information balloon
        final String infoHeader = getString("Antenna.Connect.Upgrading.Ongoing.Headline_Text");
        final String infoText = getString("RET_EtaFilesUpgrading_Text");
        myStepProgressModel.setCurrentStepCompleted(false, false);
        myStepProgressView.attachBalloon(TASK_ID_CONNECT, infoHeader, infoText, 0);

        myStepProgressController.stop();
        myStepProgressModel.setProgressState(3);
        setState(TaskState.INIT);
    }

    /**
     * Getting RCU data failed.
     */
    private void getRCUFailed() {
        // Close is not touched here; it was already enabled by connected(). Connect is enabled
        // again so the user can retry.
        setRadioButtonsEnable(true);
        myTaskRCU.setDescription(getString("Antenna.Connect.Progress.GettingRCUDataFailed_Text"));
        myTaskRCU.setStatus(StepProgressTask.Status.FAILED);

        myStepProgressModel.setCurrentStepCompleted(false, false);

        myStepProgressController.stop();
        myStepProgressModel.setProgressState(3);
        btnConnect.setEnabled(true);
        elapsedTimeLabel.setEnabled(true);
        setState(TaskState.INIT);
    }

    /**
     * Getting RTA data failed.
     */
    private void getRTAFailed() {
        setRadioButtonsEnable(true);
        myTaskRTA.setDescription(getString("Antenna.Connect.Progress.GettingRTADataFailed_Text"));
        myTaskRTA.setStatus(StepProgressTask.Status.FAILED);

        myStepProgressModel.setCurrentStepCompleted(false, false);

        myStepProgressController.stop();
        myStepProgressModel.setProgressState(3);
        btnConnect.setEnabled(true);
        elapsedTimeLabel.setEnabled(true);
        setState(TaskState.INIT);
    }

    /**
     * Connection completed successfully.
     */
    private void completed() {
        // The connect button keeps the disabled state from the click; editing the field or
        // clicking the default radio button enables it again.
        setRadioButtonsEnable(true);
        myTaskComplete.setStatus(StepProgressTask.Status.COMPLETED);
        myStepProgressController.stop();
        myStepProgressModel.setProgressState(1);
        setState(TaskState.INIT);
    }

    /**
     * Shows balloon with error message indicating incorrect IP was inserted.
     */
    private void showIncorrectIPMessage() {
        // Any earlier balloon is closed first so only one incorrect-IP message is open, anchored
        // to the address field.
        if (myIncorrectIPMessage != null) {
            myIncorrectIPMessage.close();
        }
        final String infoHeader = getString("antennaConnectIncorrectIpHeadline_Text");
        final String infoText = getString("antennaConnetIncorrectIp_Text");

        myIncorrectIPMessage = new Balloon(btsIpTxtFlds, this, infoText, infoHeader, 0);
        myIncorrectIPMessage.showBalloon();
    }

    /**
     * Closes incorrect IP message.
     */
    private void closeIncorrectIPMessage() {
        // Closes the balloon only while it is on screen; the reference is kept for later calls.
        if (myIncorrectIPMessage != null && myIncorrectIPMessage.isShowing()) {
            myIncorrectIPMessage.close();
        }
    }

    private String getASCUIPAddress() {
        // Returns the fixed default address when the first option is selected, otherwise the field
        // text, which may be empty.
        return (ipRdButtons[I_FIRST_RDB].isSelected()) ? S_DEFAULT_IP :
                getUserDefinedIPAddress();
    }

    /**
     * Handles SCF Connect button actioncall
     */
    private void connectButton_actionPerformed() {
        // Both checks must pass: Tools.validateIpAddress on the chosen address and the field not
        // flagged invalid, and the field check applies even when the default option is selected.
        // The progress view and timer start only when no snapshot is being opened.
        if (Tools.validateIpAddress(getASCUIPAddress()) && (!btsIpTxtFlds.isInvalidEntry())) {
            antennaController.connectToASCU(getASCUIPAddress());
            if (!ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
                updateTasks(TaskState.CONNECT_START);
                myStepProgressModel.startElapsedTimeTimer();
            }
        } else {
            // Invalid IP address typed, show error message to user:
            showIncorrectIPMessage();
            // Enables the button again because the click handler disabled it before calling this
            // method.
            btnConnect.setEnabled(true);
        }
    }

    /**
     * Enable/Disable user defined IP textfields.
     *
     * @param isTrue
     *            True, False for Enable/disable.
     * @return the given flag
     */
    private boolean enableTextFields(boolean isTrue) {
        // get and set ip address(es) as input
        String strIpAdress = antennaController.getASCUIPAddresses();
        // The field is refilled from the controller on every radio click, whichever option is
        // chosen. This fires the document listener, which resets progress and enables connect
        // according to the text length.
        btsIpTxtFlds.setText(strIpAdress);
        btsIpTxtFlds.setEnabled(isTrue);
        return isTrue;
    }

    /**
     * Returns user defined IP address.
     *
     * @return text of the IP address field.
     */
    private String getUserDefinedIPAddress() {
        return btsIpTxtFlds.getText();
    }

    /**
     * Goes straight to validation and connect, without the closing of the balloon, the disabling
     * and the focus change that the connect button's own listener does first.
     */
    @Override
    public final void actionPerformed(final ActionEvent ae) {
        connectButton_actionPerformed();
    }

    /**
     * Registration happens before setVisible because the dialog is modal, and showing a modal
     * dialog blocks until it is hidden.
     */
    public void showRequest() {
        // Add as connect status listener
        StatusListenerHandler.addPermanentConnectionStatusListener(this);
        super.setVisible(true);
    }

    @Override
    protected void closeButton_actionPerformed() {
        // When close is enabled, the base close runs. Otherwise, during a connect, the user must
        // confirm; on confirmation the dialog is hidden and the controller's closing() is called.
        // The balloons are closed in every case, even when confirmation is refused.
        if (closeButton.isEnabled()) {
            super.closeButton_actionPerformed();
        } else if (myCloseMessage.closeAndContinueRequested(this,
                getString("Antenna.Connect.Confirm.Title_Text"),
                getString("Antenna.Connect.Confirm.Headline_Text"))) {
            setVisible(false);
            antennaController.closing();
        }
        myStepProgressView.closeBalloons();
        if (myIncorrectIPMessage != null) {
            myIncorrectIPMessage.close();
        }
    }


    @Override
    public void connectionAborted() throws Exception {
        // Nothing to do on abort.
    }

    @Override
    public boolean connectionInterrupted(final ConnectionProgressNotifier p) throws Exception {
        // Connection interrupted, dialog must be closed:
        setVisible(false);
        // Unregisters so later notifications no longer reach the hidden dialog; returning true
        // reports that the interruption was handled.
        StatusListenerHandler.removePermanentConnectionStatusListener(this);
        return true;
    }

    @Override
    public void connectionResumed() throws Exception {
        // Nothing to do on resume.
    }

    /**
     * Enables or disables the radio buttons, the IP field and the label.
     *
     * @param enable
     *            Enable or disable
     */
    protected void setRadioButtonsEnable(boolean enable) {
        // Disabling always disables the field as well. Enabling re-enables the field only when the
        // user-defined option is selected: with the default option and enable true, the condition
        // is false and the field stays disabled.
        for (JRadioButton rbutton : ipRdButtons) {
            rbutton.setEnabled(enable);
        }
        if (!enable || !ipRdButtons[I_FIRST_RDB].isSelected()) {
            btsIpTxtFlds.setEnabled(enable);
        }
        connectToLabel.setEnabled(enable);
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Switching options fires DESELECTED on one button and SELECTED on the other; only
        // SELECTED is acted on, so each switch resets progress once.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            resetProgressStep();
        }
    }

    /**
     * Disconnects the antenna manager and resets the progress view to its initial state.
     */
    private void resetProgressStep() {
        // Only when a manager exists is it disconnected and the view reset to INIT; otherwise the
        // progress display is left unchanged.
        if (antennaController.getAntennaManager() != null) {
            antennaController.getAntennaManager().disconnect();
            updateTasks(TaskState.INIT);
            myStepProgressModel.setElapsedTime(0);
        }
    }

    /**
     * Gets the task state
     *
     * @return the task state
     */
    public TaskState getState() {
        return myState;
    }

    /**
     * Sets the task state
     *
     * @param state
     *            the task state
     */
    public void setState(TaskState state) {
        myState = state;
    }

    /**
     * PropertyChangeHandler to update mandatory field color.
     */
    private static class PropertyChangeHandler implements PropertyChangeListener {
        @Override
        public void propertyChange(final PropertyChangeEvent evt) {
            // Marks the field as mandatory when it becomes enabled and removes the marking when it
            // is disabled, using the boolean new value of the "enabled" property.
            if (evt.getSource() instanceof PTextField) {
                PTextField field = (PTextField) evt.getSource();
                field.setMandatoryEntry(Boolean.TRUE.equals(evt.getNewValue()));
            }
        }
    }
}
