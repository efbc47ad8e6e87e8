/*
 * Provides the modal dialog where the user picks an ASCU address and connects to it, then follows
 * the connection through four progress steps: connect, RCU, RTA and completed. The address is
 * either the fixed default or whatever is typed into the user-defined field. The Connect button
 * checks the address, passes it to the controller's connectToASCU and, unless a snapshot is
 * opening, starts the progress display. After that, updateTasks turns each TaskState into step
 * statuses and enables or disables the buttons, radio buttons and field. Editing the field or
 * selecting a radio button disconnects any antenna manager and puts the steps back to INIT. The
 * dialog registers itself as a permanent connection status listener when shown and unregisters
 * when the connection is interrupted.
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
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.balloon.Balloon;
import com.jalsalor.widgets.ipfield.PIpAddressField;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PMatrixLayout;
import com.jalsalor.widgets.layout.PVerticalLayout;
import com.jalsalor.widgets.progress.ProgressController;
import com.jalsalor.widgets.progress.ProgressFactory;
import com.jalsalor.widgets.progress.models.StepProgressModel;
import com.jalsalor.widgets.progress.models.StepProgressTask;
import com.jalsalor.widgets.progress.views.StepProgressUI;
import com.jalsalor.widgets.text.PTextField;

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
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Serves as its own listener of three kinds: actionPerformed runs the connect flow,
 * itemStateChanged resets the progress, and the ConnectionStatusListener callbacks hide the dialog
 * when the connection is interrupted.
 */
class AntennaConnectView extends ManagerDialogView implements ActionListener, ConnectionStatusListener, ItemListener {

    /**
     * Several handlers change whether this button is enabled. A click disables it, and it is
     * enabled again by an invalid address, by INIT, by the failure states, and by the field
     * holding text.
     */
    private final JButton btnConnect = new JButton();
    private AntennaConnectController antennaController;

    private static final int I_MTRX_NO = 0;
    private static final int I_MTRX_NORMAL = 12;
    private static final int I_MAX_RD_BUTTONS = 2;
    /**
     * Prefixes for resource keys: appending "Text" or "Mnemonic" gives the key, for example
     * "connectTo_Default_Text". Index 0 is the default-address choice and index 1 is the
     * user-defined choice.
     */
    private static final String[] strChkBoxTexts = new String[]{"connectTo_Default_", "connectTo_User_Defined_"};
    /**
     * Shown in the first radio button's label and returned by getASCUIPAddress whenever that
     * button is selected.
     */
    private static final String S_DEFAULT_IP = "192.168.255.141";
    private static final int I_FIRST_RDB = 0;
    private static final int I_SECOND_RDB = 1;
    private static final int I_COMP_COUNT = 8;
    private static final int I_MIN_MARG = 5;
    /**
     * Uses the same indexes as strChkBoxTexts: I_FIRST_RDB is the default address and I_SECOND_RDB
     * is the user-defined address. The entries are filled in initThis.
     */
    private JRadioButton ipRdButtons[] = new JRadioButton[I_MAX_RD_BUTTONS];
    private ButtonGroup ipButtonGroup = new ButtonGroup();
    private PIpAddressField btsIpTxtFlds = new PIpAddressField();
    /**
     * The progress controller, view, model and step tasks are all created in initThis and
     * addTasks, so updateTasks must not run before construction has finished.
     */
    ProgressController myStepProgressController;
    StepProgressUI myStepProgressView;
    StepProgressModel myStepProgressModel;
    StepProgressTask myTaskConnect;
    StepProgressTask myTaskRCU;
    StepProgressTask myTaskRTA;
    StepProgressTask myTaskComplete;
    /**
     * TASK_ID_CONNECT is also the anchor that updateTasks uses to attach failure balloons to the
     * connect step's text.
     */
    private final static String TASK_ID_CONNECT = "Connect";
    private final static String TASK_ID_RCU = "RCU";
    private final static String TASK_ID_RTA = "RTA";
    private final static String TASK_ID_COMPLETED = "Completed";
    /**
     * Stays null until the first invalid address is rejected. showIncorrectIPMessage closes any
     * previous balloon before creating a new one, so at most one is open at a time.
     */
    Balloon myIncorrectIPMessage;

    /**
     * States of connection progress, or callings of callbacks
     */
    public static enum TaskState {

        INIT, // Initialization, ready to connection operation
        CONNECT_START, // Started to connect with some remote host, async operation is ongoing              
        CONNECT_OK, // Connection was succesfully opened
        /**
         * The handling depends on visibility: a visible dialog gets a balloon on the connect step,
         * while a hidden one gets a separate error dialog.
         */
        CONNECT_FAILED,
        CONNECT_FAILED_UPDATING_SW,
        GETRCU_START, // Fetching RCU info started
        GETRCU_COMPLETED, // RCU info fetch completed
        GETRCU_FAILED, // RCU info fetch failed
        GETRTA_START, // Fetching RTA info started
        GETRTA_COMPLETED, // RTA info fetch completed
        GETRTA_FAILED, // RTA info fetch failed
        COMPLETED

    }

    /**
     * Any exception from initThis is logged and not rethrown, so a failed build still returns a
     * dialog, which may be only partly laid out.
     */
    AntennaConnectView(AntennaConnectController antennaController, JFrame owner) {
        super(antennaController, "BTS_RealTilt_Connect");
        this.antennaController = antennaController;
        setController(antennaController);
        try {
            initThis();
        } catch (Exception exception) {
            // initThis leaked an exception, this is a bug so we need to log it
            Logger.getLogger(AntennaConnectView.class).error("Initialization failed: ", exception);
        }
    }

    /**
     * Builds the dialog layout and its initial state
     */
    private final void initThis() throws Exception {
        // Connect button panel
        PPanel buttonPanel = null;
        PLabel mainLabel = null;
        mainLabel = new PLabel(getString("connectTo_Text"));
        mainLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        mainLabel.setBorder(new EmptyBorder(2, 0, 0, 0));

        PPanel contentPanel = new PPanel(new PVerticalLayout(0));
        contentPanel.putClientProperty("panelType", ClientProperties.PANEL_USER_BACKGROUND); //$NON-NLS-1$

        // The column argument works out to 0 + 2 = 2.
        PPanel selectionPanel = new PPanel(new PMatrixLayout(I_MTRX_NO + I_MAX_RD_BUTTONS));
        selectionPanel.add(mainLabel);
        selectionPanel.putClientProperty("panelType", ClientProperties.PANEL_USER_BACKGROUND); //$NON-NLS-1$

        // Check box panel for IP
        PPanel ipCheckBoxPanel = null;
        ipCheckBoxPanel = new PPanel(new PVerticalLayout(0, 0, 5, 0));
        ipCheckBoxPanel.putClientProperty("panelType", ClientProperties.PANEL_USER_BACKGROUND); //$NON-NLS-1$
        String strTmp;
        // Creates both radio buttons. Only the first label has the default address formatted into
        // it.
        for (int i = I_FIRST_RDB; i < I_MAX_RD_BUTTONS; i++) {
            ipRdButtons[i] = new JRadioButton();
            strTmp = getString(strChkBoxTexts[i] + "Text");
            if (i == I_FIRST_RDB) {
                // MessageFormat puts S_DEFAULT_IP into any {0} placeholder in the localized text.
                strTmp = MessageFormat.format(strTmp, new Object[]{S_DEFAULT_IP});
            }
            ipRdButtons[i].setText(strTmp);
            ipRdButtons[i].setMnemonic(getMnemonic(strChkBoxTexts[i] + "Mnemonic"));
            // Choosing user-defined enables the field and reloads it from the controller's stored
            // address, which replaces anything already typed. setText then fires the document
            // listener, which resets the progress. Choosing default disables the field and enables
            // Connect, because the default address is never empty.
            ipRdButtons[i].addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    // Enable/disable text fields
                    boolean bUserDefined = enableTextFields(!ipRdButtons[I_FIRST_RDB].isSelected());
                    if (bUserDefined) {
                        setIpAdressToUserDefined();
                    } else {
                        btnConnect.setEnabled(true);
                    }
                }
            });
            // The group makes the two buttons mutually exclusive, and the item listener added
            // below resets the progress when a button becomes selected.
            ipButtonGroup.add(ipRdButtons[i]);
            ipCheckBoxPanel.add(ipRdButtons[i]);
            ipRdButtons[i].addItemListener(this);
        }
        // Set labels
        mainLabel.setLabelFor(ipRdButtons[I_FIRST_RDB]);

        selectionPanel.add(ipCheckBoxPanel);

        // Panel for IP:s
        PPanel ipPanel = new PPanel(new PMatrixLayout(I_COMP_COUNT, 0, 0, 0, 0));
        ipPanel.setBorder(new EmptyBorder(0, I_MTRX_NORMAL, 0, 0));
        ipPanel.putClientProperty("panelType", ClientProperties.PANEL_USER_BACKGROUND); //$NON-NLS-1$
        ipPanel.add(Box.createHorizontalStrut(10 + 4));

        // IP text field in ip panel
        btsIpTxtFlds = new PIpAddressField();
        btsIpTxtFlds.setMandatoryEntry(true);
        // add property change listener to keep mandatory entry mark (visual) up-to-date
        btsIpTxtFlds.addPropertyChangeListener("enabled", new PropertyChangeHandler());
        btsIpTxtFlds.setEnabled(false);
        // Any edit resets the progress, which disconnects a live manager. Insertions and removals
        // also enable Connect only while the text is non-empty; for example, deleting the last
        // character disables it.
        btsIpTxtFlds.addDocumentListener(new DocumentListener() {

            public void changedUpdate(DocumentEvent e) {
                resetProgressStep();
            }

            public void insertUpdate(DocumentEvent e) {
                resetProgressStep();
                btnConnect.setEnabled(btsIpTxtFlds.getText().length() > 0);
            }

            public void removeUpdate(DocumentEvent e) {
                resetProgressStep();
                btnConnect.setEnabled(btsIpTxtFlds.getText().length() > 0);
            }
        });
        ipPanel.add(btsIpTxtFlds);

        selectionPanel.add(Box.createHorizontalStrut(1));
        selectionPanel.add(ipPanel);

        contentPanel.add(selectionPanel);

        btnConnect.setName("connectButton");
        // Closes any stale invalid-address balloon and disables the button before connecting, so a
        // second click cannot start a parallel connect. The connect flow enables it again if the
        // address is rejected.
        btnConnect.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                closeIncorrectIPMessage();
                btnConnect.setEnabled(false);
                connectButton_actionPerformed();
            }
        });

        buttonPanel = new PPanel(new PVerticalLayout(0, 0, 12, 0));
        buttonPanel.add(btnConnect);

        contentPanel.add(buttonPanel);

        // progress label
        PLabel progressLabel = new PLabel(getString("Antenna.Connect.ConnectionProgress_Text"));
        progressLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        // progress step PPanel ------------------------------------------------
        PPanel progressPanel = new PPanel(new PVerticalLayout(0, 0, 12, 0));
        progressPanel.add(progressLabel);
        contentPanel.add(progressPanel);
        //----------------------------------------------------------------------
        // progress view ---------------------------------------------------------
        PPanel myProcessPanel = new PPanel();
        myProcessPanel.setLayout(new BoxLayout(myProcessPanel, BoxLayout.X_AXIS));

        // The model hides its own buttons, scrolling, duration and time field. The elapsed time is
        // shown instead through the view's time label, which is placed in a separate panel below.
        myStepProgressModel = new StepProgressModel();

        // disable extra features of the view
        myStepProgressModel.setActionButtonVisible(false);
        myStepProgressModel.setUseScrolling(false);
        myStepProgressModel.setEstimatedDurationVisible(false);
        myStepProgressModel.setTimeFieldVisible(false);

        // Adds the four steps to the model before the controller and view are created from it.
        addTasks();
        myStepProgressController = ProgressFactory.createStepProgressControl(myStepProgressModel);
        myStepProgressView = (StepProgressUI) myStepProgressController.getView();

        // set margin
        myProcessPanel.add(Box.createHorizontalStrut(10));
        myProcessPanel.add(myStepProgressView);
        // Progress state 2 is the same idle state that INIT and every failure case restore.
        myStepProgressModel.setProgressState(2);
        contentPanel.add(myProcessPanel);
        //----------------------------------------------------------------------
        // progress time label

        JLabel timeLabel = new JLabel(I18n.getI18n().getBundle(this.getClass()).getString(
                "PProgressDialog.ElapasedTime") + " ");
        PPanel progressTimePanel = new PPanel();
        java.awt.FlowLayout timePanelFlowLayout = new java.awt.FlowLayout(FlowLayout.TRAILING);
        timePanelFlowLayout.setVgap(10);
        timePanelFlowLayout.setHgap(10);
        progressTimePanel.setLayout(timePanelFlowLayout);
        progressTimePanel.add(timeLabel);
        progressTimePanel.add(myStepProgressView.getTimeLabel());
        // Sizing the label to the text "00:00" keeps its width fixed as the elapsed time changes.
        myStepProgressView.getTimeLabel().setPreferredSize(new JLabel("00:00").getPreferredSize());
        //----------------------------------------------------------------------        
        // add created panels
        PPanel derivedPanel = getUpperPanel();
        derivedPanel.setLayout(new BorderLayout());
        derivedPanel.add(contentPanel, BorderLayout.CENTER);
        derivedPanel.add(progressTimePanel, BorderLayout.SOUTH);
        //----------------------------------------------------------------------
        if (antennaController.getASCUIPAddresses().length() > 0) {
            ipRdButtons[I_SECOND_RDB].setSelected(true);
            // Enable text fields
            enableTextFields(true);
            setIpAdressToUserDefined();
        } else {
            ipRdButtons[I_FIRST_RDB].setSelected(true);
        }

        localise(this);
        setTitle(getString("connect_Title"));
        pack();
        setLocation(Tools.getCenterLocation(this));
        setModal(true);
        setResizable(false);

        // Pressing Enter triggers Connect.
        getRootPane().setDefaultButton(btnConnect);
        /**
         * If default "Default" radio button is selected by default set focus on
         * it. Otherwise, set Focus to "User Defined IP" field. It is also
         * possible that "User Defined IP" is empty; focus is set to the field
         * even in that case (because the user needs to enter the IP).
         */
        if (ipRdButtons[I_FIRST_RDB].isSelected()) {
            ipRdButtons[I_FIRST_RDB].requestFocus();
        } else {
            btsIpTxtFlds.requestFocus();
        }

    } // END: initThis()

    /**
     * Adds the steps in the order connect, RCU, RTA, completed, each at status 0. The moveNext
     * calls in updateTasks advance through them in this order.
     */
    private void addTasks() {
        myTaskConnect = new StepProgressTask(TASK_ID_CONNECT, getString("Antenna.Connect.Progress.Connecting_Text"));
        myTaskConnect.setStatus(0);
        myStepProgressModel.addStep(myTaskConnect);
        // add task for updating the RCU data feature
        myTaskRCU = new StepProgressTask(TASK_ID_RCU, getString("Antenna.Connect.Progress.GettingRCUData_Text"));
        myTaskRCU.setStatus(0);
        myStepProgressModel.addStep(myTaskRCU);
        // add task for updating the RTA data feature
        myTaskRTA = new StepProgressTask(TASK_ID_RTA, getString("Antenna.Connect.Progress.GettingRTAData_Text"));
        myTaskRTA.setStatus(0);
        myStepProgressModel.addStep(myTaskRTA);
        // add task for completion
        myTaskComplete = new StepProgressTask(TASK_ID_COMPLETED, getString("Antenna.Connect.Progress.Completed_Text"));
        myTaskComplete.setStatus(0);
        myStepProgressModel.addStep(myTaskComplete);
    }

    /**
     * Each *_START case sets its step to 1, and each *_COMPLETED case sets it to 3 and moves to
     * the next step. The failure cases set 4, mark the current step as not completed, stop the
     * controller, return to progress state 2 and enable Connect. Close is disabled only by
     * CONNECT_START, which is what makes closeButton_actionPerformed ask for confirmation.
     */
    public void updateTasks(TaskState state) {
        switch (state) {
            case INIT:
                myStepProgressModel.setElapsedTime(0);
                btnConnect.setEnabled(true);
                closeButton.setEnabled(true);
                setRadioButtonsEnable(true);
                myStepProgressModel.setProgressState(2);
                myTaskConnect.setDescription(getString("Antenna.Connect.Progress.Connecting_Text"));
                myTaskConnect.setStatus(0);
                myTaskRCU.setDescription(getString("Antenna.Connect.Progress.GettingRCUData_Text"));
                myTaskRCU.setStatus(0);
                myTaskRTA.setDescription(getString("Antenna.Connect.Progress.GettingRTAData_Text"));
                myTaskRTA.setStatus(0);
                myTaskComplete.setStatus(0);
                break;
            // Clears the statuses from any earlier attempt. Connect is already disabled by the
            // click handler, and disabling the radio buttons also disables the field.
            case CONNECT_START:
                closeButton.setEnabled(false);
                setRadioButtonsEnable(false);
                myStepProgressModel.setProgressState(0);
                myStepProgressModel.resetStepStatuses();
                myTaskConnect.setDescription(getString("Antenna.Connect.Progress.Connecting_Text"));
                myTaskConnect.setStatus(1);
                myTaskRCU.setDescription(getString("Antenna.Connect.Progress.GettingRCUData_Text"));
                myTaskRTA.setDescription(getString("Antenna.Connect.Progress.GettingRTAData_Text"));
                break;
            // Close becomes usable again, but the radio buttons and field stay disabled, so the
            // address cannot be changed while the RCU and RTA steps run.
            case CONNECT_OK:
                closeButton.setEnabled(true);
                setRadioButtonsEnable(false);
                myTaskConnect.setStatus(3);
                myStepProgressModel.moveNext(true);
                break;
            case CONNECT_FAILED:
                String connectFailedHeadline = getString("Antenna.Connect.ConnectFailed.Headline_Text");
                String connectFailedMsg = getString("Antenna.Connect.ConnectFailed.Msg_Text");
                myTaskConnect.setStatus(4);
                setRadioButtonsEnable(true);
                // A balloon needs a showing component to attach to. When the dialog is hidden, a
                // separate error dialog is used instead.
                if (this.isVisible()) {
                    btnConnect.setEnabled(true);
                    closeButton.setEnabled(true);
                    myTaskConnect.setDescription(getString("Antenna.Connect.Progress.ConnectingFailed_Text"));
                    myStepProgressModel.setCurrentStepCompleted(false, false);

                    // attachBalloon() method will attach balloon to the text of 
                    // the "TASK_ID_CONNECT" step in the step presentation of this view    
                    myStepProgressView.attachBalloon(TASK_ID_CONNECT, connectFailedHeadline, connectFailedMsg, 2);
                } else {
                    // The view is not visible, so there's no active view we could attach the balloon to
                    StaticDialogs.getErrorDialog(getString("connect_Title"), getString("Antenna.Connect.Failed.Headline_Text"),
                            getString("Antenna.Connect.Failed.Msg_Text"), null);
                }

                // Runs after both branches, so the timer stops and the idle state returns whether
                // or not the dialog is visible.
                myStepProgressController.stop();
                myStepProgressModel.setProgressState(2);
                break;

            // Unlike CONNECT_FAILED there is no visibility check here: the balloon is always
            // attached, and it carries the upgrade-in-progress text.
            case CONNECT_FAILED_UPDATING_SW:
                btnConnect.setEnabled(true);
                closeButton.setEnabled(true);
                setRadioButtonsEnable(true);
                myTaskConnect.setDescription(getString("Antenna.Connect.Progress.ConnectingFailed_Text"));
                myTaskConnect.setStatus(4);
                connectFailedHeadline = getString("Antenna.Connect.Upgrading.Ongoing.Headline_Text");
                connectFailedMsg = getString("RET_EtaFilesUpgrading_Text");
                myStepProgressModel.setCurrentStepCompleted(false, false);

                // attachBalloon() method will attach balloon to the text of 
                // the "TASK_ID_CONNECT" step in the step presentation of this view    
                myStepProgressView.attachBalloon(TASK_ID_CONNECT, connectFailedHeadline, connectFailedMsg, 0);
                myStepProgressController.stop();
                myStepProgressModel.setProgressState(2);
                break;

            case GETRCU_START:
                myTaskRCU.setStatus(1);
                break;
            case GETRCU_COMPLETED:
                myTaskRCU.setStatus(3);
                myStepProgressModel.moveNext(true);
                break;
            // Close is not touched here because CONNECT_OK, which comes before this step, has
            // already enabled it. The same holds for GETRTA_FAILED.
            case GETRCU_FAILED:
                setRadioButtonsEnable(true);
                myTaskRCU.setDescription(getString("Antenna.Connect.Progress.GettingRCUDataFailed_Text"));
                myTaskRCU.setStatus(4);
                myStepProgressModel.setCurrentStepCompleted(false, false);
                myStepProgressController.stop();
                myStepProgressModel.setProgressState(2);
                btnConnect.setEnabled(true);
                break;
            case GETRTA_START:
                myTaskRTA.setStatus(1);
                break;
            case GETRTA_COMPLETED:
                myTaskRTA.setStatus(3);
                myStepProgressModel.moveNext(true);
                break;
            case GETRTA_FAILED:
                setRadioButtonsEnable(true);
                myTaskRTA.setDescription(getString("Antenna.Connect.Progress.GettingRTADataFailed_Text"));
                myTaskRTA.setStatus(4);
                myStepProgressModel.setCurrentStepCompleted(false, false);
                myStepProgressController.stop();
                myStepProgressModel.setProgressState(2);
                btnConnect.setEnabled(true);
                break;
            // Ends in progress state 1 instead of 2, and Connect is not enabled again. It becomes
            // usable once a radio button action, an edit or a reset to INIT enables it.
            case COMPLETED:
                setRadioButtonsEnable(true);
                myTaskComplete.setStatus(3);
                myStepProgressController.stop();
                myStepProgressModel.setProgressState(1);
                break;
            default:
                break;
        }
    }

    /**
     * Closes any earlier balloon first so that the messages do not stack. The new balloon is
     * anchored to the IP field.
     */
    private void showIncorrectIPMessage() {
        if (myIncorrectIPMessage != null) {
            myIncorrectIPMessage.close();
        }
        String headline = getString("antennaConnectIncorrectIpHeadline_Text");
        String message = getString("antennaConnetIncorrectIp_Text");
        myIncorrectIPMessage = new Balloon(btsIpTxtFlds, this, message, headline, 0);
        myIncorrectIPMessage.showBalloon();
    }

    private void closeIncorrectIPMessage() {
        if (myIncorrectIPMessage != null && myIncorrectIPMessage.isShowing()) {
            myIncorrectIPMessage.close();
        }
    }

    /**
     * Utility method for ActionListener
     */
    private final String getASCUIPAddress() {
        // The radio selection decides the address: the fixed default, or the raw text of the
        // user-defined field.
        return (ipRdButtons[I_FIRST_RDB].isSelected() ? S_DEFAULT_IP : getUserDefinedIPAddress());
    }

    /**
     * An address that fails Tools.validateIpAddress shows the balloon and enables Connect again
     * without contacting the controller. A valid address goes to connectToASCU, and the progress
     * display starts only when the snapshot manager is not opening a snapshot.
     */
    private final void connectButton_actionPerformed() {
        // Begin connecting
        String connInfo = getASCUIPAddress();
        if (!Tools.validateIpAddress(connInfo)) {
            showIncorrectIPMessage();
            btnConnect.setEnabled(true);
        } else {
            antennaController.connectToASCU(connInfo);
            // Progress steps are shown only when no snapshot is opening
            if (!ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
                updateTasks(TaskState.CONNECT_START);
                myStepProgressModel.startElapsedTimeTimer();
            }
        }
    }

    /**
     * Enable or disable text fields
     */
    private final boolean enableTextFields(boolean bEnable) {
        // Returns its argument so that the radio button listener can branch on the same value it
        // applied.
        btsIpTxtFlds.setEnabled(bEnable);

        return bEnable;
    } // End: enableTextFields()

    /**
     * Set the user defined IP field to the ASCU address stored in the
     * controller and enable the connect button if it is not empty
     */
    private final void setIpAdressToUserDefined() {
        // The controller's address must not be null, because length() is called on it. An empty
        // string leaves Connect disabled.
        String ascuIpAddress = antennaController.getASCUIPAddresses();
        btsIpTxtFlds.setText(ascuIpAddress);
        btnConnect.setEnabled(ascuIpAddress.length() > 0);
    } // END: setIpAdressToUserDefined()

    /**
     * Utility method for ActionListener
     */
    private final String getUserDefinedIPAddress() {
        return (btsIpTxtFlds.getText());
    }

    /**
     * Get confirmation from the user before closing the dialog
     */
    private boolean getUserConfirmationAndClose() {
        String closeButtonName = "CloseButton";
        boolean bDoNotClose = true;

        String strDialogResult = StaticDialogs.getConfirmationDialog(
                getString("connect_Title"),
                getString("Antenna.Connect.Confirm.Headline_Text"),
                getString("Antenna.Connect.Confirm.Msg_Text"),
                closeButtonName, null);
        // Only a result equal to "CloseButton" closes the dialog. Any other result, including
        // null, returns true and keeps it open.
        if (closeButtonName.equals(strDialogResult)) {
            // We can disappear
            this.setVisible(false);
            bDoNotClose = false;
        }

        return bDoNotClose;
    } // END: getUserConfirmationAndClose()

    /**
     * Connect button handler
     */
    public final void actionPerformed(ActionEvent ae) {
        connectButton_actionPerformed();
    }

    /**
     * Registers before showing so that interruptions during the dialog's lifetime reach
     * connectionInterrupted, which removes the registration again.
     */
    public void showRequest() {
        StatusListenerHandler.addPermanentConnectionStatusListener(this);
        super.showRequest();
    }

    @Override
    protected void closeButton_actionPerformed() {
        // An enabled Close means nothing is in progress, so the normal close runs. When it is
        // disabled, which happens only between CONNECT_START and the next state, the user must
        // confirm, and a confirmed close also calls the controller's closing. Open balloons are
        // closed in every case, even when the close is cancelled.
        if (closeButton.isEnabled()) {
            super.closeButton_actionPerformed();
        } else {
            if (!getUserConfirmationAndClose()) {
                this.setVisible(false);
                antennaController.closing();
            } // else close operation canceled
        }
        myStepProgressView.closeBalloons();
        if (myIncorrectIPMessage != null) {
            myIncorrectIPMessage.close();
        }
    }

    /**
     * Indicates that connection has been aborted
     */
    public void connectionAborted() throws Exception {
    }

    /**
     * Indicates that some problem had occurred when using connection
     */
    public boolean connectionInterrupted(ConnectionProgressNotifier connection) throws Exception {
        // Hides the dialog and unregisters the listener that showRequest added, then returns true.
        setVisible(false);

        // update connectionStatusListeners
        StatusListenerHandler.removePermanentConnectionStatusListener(this);
        return true;
    }

    /**
     * Indicates that connection has been restored
     */
    public void connectionResumed() throws Exception {
    }

    /**
     * The field follows the radio buttons only when they are being disabled or when user-defined
     * is selected. For example, enabling them while default is selected leaves the field disabled.
     */
    protected void setRadioButtonsEnable(boolean state) {
        for (JRadioButton button : ipRdButtons) {
            button.setEnabled(state);
        }
        // text field should remain enabled if userDefinedIP is ON
        if (!state || !ipRdButtons[I_FIRST_RDB].isSelected())
            btsIpTxtFlds.setEnabled(state);
    }

    /*
     * Utility class to handle mandatory entry mark
     */
    private class PropertyChangeHandler implements PropertyChangeListener {

        /**
         * Shows the mandatory mark exactly while the field is enabled, for sources that are
         * PTextField instances.
         */
        public void propertyChange(PropertyChangeEvent e) {
            if (e.getSource() instanceof PTextField) {
                ((PTextField) e.getSource()).setMandatoryEntry(Boolean.TRUE.equals(e.getNewValue()));
            }
        }
    }

    /*
     * handle toggle buttons
     * 
     */
    public void itemStateChanged(ItemEvent e) {
        // Only SELECTED events are handled. Switching buttons also deselects the other one, and
        // ignoring that DESELECTED event keeps it to one reset per switch.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            resetProgressStep();
        }
    }

    /*
     * reset progress step into initial (step one) state
     */
    private void resetProgressStep() {
        // Does nothing when the controller has no antenna manager. Otherwise it disconnects and
        // restores INIT, which enables Connect, Close and the radio buttons again and sets every
        // step back to status 0.
        if (antennaController.getAntennaManager() != null) {
            antennaController.getAntennaManager().disconnect();
            updateTasks(AntennaConnectView.TaskState.INIT);
            myStepProgressModel.setElapsedTime(0);
        }
    }
} // END: class
