/*
 * Builds and drives the fault diagnosis tab: a log-info line, an editable one-column trigger
 * table, a clear link, a permanent/temporary validity choice, a send button and a progress view,
 * all laid out with MigLayout. The panel reads everything from the shared TriggerTableModel and
 * hands sends to the controller. The model's state changes arrive in updateUI, which runs
 * startOperation before reads and sends and stopOperation after them, then sets every component's
 * enabled state through updateUIComponents and updateTriggerOptions. Cell editing feeds the same
 * enable logic through the custom editor and the focus listener, and may show one duplicate-value
 * balloon at a time.
 */
package com.nokia.em.bts.common.faultlog;

import com.nokia.em.bts.common.faultlog.BTSLogSettingsModel.State;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ListTableCellRenderer;
import com.nokia.em.bts.coreasset.CoreAsset;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PTabbedPane;
import com.jalsalor.widgets.balloon.Balloon;
import com.jalsalor.widgets.balloon.BalloonListener;
import com.jalsalor.widgets.commandbar.CommandBar;
import com.jalsalor.widgets.icons.CommonIcons;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.TextFieldFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.JTableHeader;

import net.miginfocom.swing.MigLayout;

/**
 * <p>
 * Description: The FaultDiagnosisTabPanel is tab panel implementation
 * for fault diagnosis tab panel.
 */
public class FaultDiagnosisTabPanel extends BTSLogSettingsTabPanel 
implements ActionListener, FocusListener, ChangeListener {

    // Fault diagnosis trigger panel
    private TriggerTableModel myTriggerTableModel;
    private PLabel myLogLabel;
    private PLabel myTriggerLabel;
    private PLabel myValidityLabel;
    private JRadioButton myTempRadioButton;
    private JRadioButton myPermanentRadioButton;
    private JButton mySendButton;
    private ButtonGroup myValidityRadioGroup;
    private CommandBar myCommandBar;
    /**
     * Table over the trigger model; it is created in the constructor before initialize() so that
     * initializeTriggerTable can set its editor, renderer and column width.
     */
    private JTable myTriggerInfoTable;
    /**
     * Editor component shared by every Integer cell; the panel listens to its focus to learn when
     * an edit session starts and ends.
     */
    private PTextField myTrigTextField;
    private PLabel myLogInfo;
    /**
     * Kept so layoutUI can place the header itself, because a JTable not inside a JScrollPane
     * shows no header on its own.
     */
    private JTableHeader myTriggerTableHeader;

    public FaultDiagnosisTabPanel(BTSFaultDiagnosisLogView parentView,
            BTSFaultDiagnosisLogController controller,
            TriggerTableModel triggerTableModel) {
        // The MigLayout sets a 24-pixel gap between the two columns and no gap between the first
        // two rows.
        super(controller, parentView, triggerTableModel,
                new MigLayout("", "[]24[]", "[]0[]"));
        myTriggerTableModel = triggerTableModel;
        myTriggerInfoTable = new JTable();
        myTriggerInfoTable.setModel(myTriggerTableModel);
        initialize();
    }

    /**
     * Picks the dialog from the model's states: a current TIMEOUT state wins and returns early;
     * otherwise the previous state (READING, SENDING or RESTORING_DEFAULTS) chooses which caption,
     * headline and text keys are shown, and any other previous state shows nothing.
     */
    protected void displayErrorMessage() {
        if (myTriggerTableModel
                .getState() == BTSLogSettingsModel.State.TIMEOUT) {
            // Display BTS not responding message if the timeout message
            displayTimeOutMessage();
            return;
        }
        // Display the error message for the previous state
        switch (myTriggerTableModel.getPreviousState()) {
        case READING:
            getParentView().showErrorMessage(
                    getString("BTS_FDL.View.Caption_Title"),
                    getString("BTS_FDL.Constant.Text.Error_1_Head_Text"),
                    getString("BTS_FDL.Constant.Text.Error_1_Text_Text"));
            break;
        case SENDING:
            getParentView().showErrorMessage(
                    getString("BTS_FDL.View.Caption_Title"),
                    getString("BTS_FDL.Constant.Text.Error_2_Head_Text"),
                    getString("BTS_FDL.Constant.Text.Error_2_Text_Text"));
            break;
        case RESTORING_DEFAULTS:
            getParentView().showErrorMessage(
                    getString("BTS_FDL.View.RestoreDefaults.Error.Title"),
                    getString("BTS_FDL.View.RestoreDefaults.Error.Headline"),
                    getString("BTS_FDL.View.RestoreDefaults.Error.Text"));
            break;
        default:
            break;
        }
    }

    /**
     * True while an edit session in the trigger text field is open, so focusGained closes balloons
     * only on the first focus gain of a session; focusLost sets it back to false.
     */
    private boolean myEdit = false;
    /**
     * The one duplicate-value balloon this panel may have open; each new balloon closes the
     * previous one, and tab changes, restore defaults and edit starts close it too.
     */
    private Balloon myBalloon;

    /**
     * Order matters: the table, progress bar and labels must exist before the radio buttons and
     * command bar are wired, and every component must exist before the label types are set and
     * layoutUI adds them.
     */
    private void initialize() {
        // Add fault log on-screen display panel
        initializeTriggerTable();
        initiliazeProgressBar();
        initializeLabels();

        myTempRadioButton = new JRadioButton();
        myTempRadioButton.setName("BTS_FDL.View.Component.TrigTemp");
        myTempRadioButton.addActionListener(this);

        myPermanentRadioButton = new JRadioButton();
        myPermanentRadioButton.setName("BTS_FDL.View.Component.TrigPerm");
        myPermanentRadioButton.addActionListener(this);

        mySendButton = new JButton();
        mySendButton.setName("BTS_FDL.View.Component.TrigSend");
        mySendButton.addActionListener(this);

        initializeCommandBar();

        // Putting both radio buttons in one ButtonGroup makes them exclusive, so actionPerformed
        // can read the chosen validity from the permanent button alone.
        myValidityRadioGroup = new ButtonGroup();
        myValidityRadioGroup.add(myTempRadioButton);
        myValidityRadioGroup.add(myPermanentRadioButton);

        // Styling is state machine based, so set proper style types when panel
        // is initialized.
        myLogLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myTriggerLabel.setLabelType(ClientProperties.LABEL_TITLE);
        myValidityLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        // Permanent validity is the default choice, so a send without touching the radio buttons
        // passes true to sendTriggersToBTS.
        myPermanentRadioButton.setSelected(true);
        layoutUI();
    }

    /**
     * Initialize trigger table.
     */
    private void initializeTriggerTable() {
        // The text fields in trigger table
        myTrigTextField = TextFieldFactory.createLongTextField(0L, 99999L);
        // The field is given the bounds 0 to 99999, and its text is right-aligned to match how the
        // renderer aligns cell values.
        myTrigTextField.setHorizontalAlignment(JTextField.RIGHT);
        myTrigTextField.addFocusListener(this);

        // Single selection lets the duplicate balloon's close handler select just the offending
        // row.
        myTriggerInfoTable
                .setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // With this set, typing on a selected cell moves focus into myTrigTextField, which starts
        // the focus-driven edit handling.
        myTriggerInfoTable.setSurrendersFocusOnKeystroke(true);
        myTriggerInfoTable.getTableHeader().setReorderingAllowed(false);
        // The editor is registered for Integer, so it applies only to columns whose model class is
        // Integer; focusLost stops editing through the same lookup.
        myTriggerInfoTable.setDefaultEditor(Integer.class,
                new CellEditor(myTrigTextField));
        myTriggerInfoTable.getColumnModel().getColumn(0)
                .setCellRenderer(new CellRenderer());
        // Column width is the header text's pixel width times 1.08, truncated to int; for example
        // a 100-pixel header gives a preferred width of 108.
        myTriggerInfoTable.getColumnModel().getColumn(0)
                .setPreferredWidth((int) (1.08 * Tools.getStringWidth(this.getFont(),
                        myTriggerTableModel.getColumnName(0))));
        myTriggerTableHeader = myTriggerInfoTable.getTableHeader();
    }

    /**
     * Initialize labels in tab panel.
     */
    private void initializeLabels() {
        // The three named labels get their text elsewhere; myLogInfo has no name and gets its text
        // only from updateLogInfo.
        myLogLabel = new PLabel();
        myLogLabel.setName("BTS_FDL.View.Component.LogLabel");
        myTriggerLabel = new PLabel();
        myTriggerLabel.setName("BTS_FDL.View.Component.TrigLabel");
        myValidityLabel = new PLabel();
        myValidityLabel.setName("BTS_FDL.View.Component.TrigValidity");
        myLogInfo = new PLabel();
    }

    /**
     * The clear link is an Action carrying its icon, text and mnemonic, so the command bar builds
     * its component from that Action.
     */
    private void initializeCommandBar() {
        ClearAction clearAction = new ClearAction();
        // Initialize the icon
        clearAction.putValue(Action.SMALL_ICON, CommonIcons.getCancelIcon());
        // Initialize the link text
        clearAction.putValue(Action.NAME,
                getString("BTS_FDL.View.Component.TrigClear_Text"));
        // Initialize the mnemonic
        clearAction.putValue(Action.MNEMONIC_KEY,
                getMnemonic("BTS_FDL.View.Component.TrigClear_Mnemonic"));
        myCommandBar = new CommandBar();
        myCommandBar.add(clearAction, BorderLayout.WEST);
    }

    private void layoutUI() {
        // First row: the log label and log info share one cell through "split 2".
        this.add(myLogLabel, "span, split 2");
        this.add(myLogInfo, "span, wrap");
        this.add(myTriggerLabel, "wrap, gaptop 12px");
        this.add(myCommandBar, "wrap, gaptop 12px");
        // Header and table are stacked in one vertical ("flowy") cell spanning three rows, so the
        // validity label and both radio buttons sit in the column to their right.
        this.add(myTriggerTableHeader, "grow, split 2, flowy, spany 3");
        this.add(myTriggerInfoTable, "grow, skip");
        this.add(myValidityLabel, "wrap");
        this.add(myPermanentRadioButton, "wrap, gaptop 12px");
        this.add(myTempRadioButton, "wrap, top");
        this.add(mySendButton, "wrap, right, gaptop 12px");
        // The progress controller's view spans the whole last row under the send button.
        this.add(getProgressController().getView(), "wrap, gaptop 12, span");
    }

    /**
     * Update the log information
     * 
     * @param logAvailable
     *            - if log is available
     * @param trigger
     *            - trigger to display, valid if log is available
     */
    private void updateLogInfo(boolean logAvailable, long trigger) {
        // When a log exists, the trigger value is put into the message pattern as a decimal
        // string, for example trigger 1234 gives the argument "1234".
        if (logAvailable) {
            myLogInfo.setText(MessageFormat.format(getString("BTS_FDL_View.Component.LogInfo.Yes_Text"),
                    Long.toString(trigger)));
        } else {
            myLogInfo.setText(getString("BTS_FDL.View.Component.LogInfo.No_Text"));
        }
        // The label is resized after each text change so that text of a new length is not clipped
        // at the old size.
        myLogInfo.setSize(myLogInfo.getPreferredSize());
    }

    /**
     * Update the UI components enabled states for trigger tab panel
     * 
     * @param event
     *            - event to print into the log if not empty
     * @param isTrigLabelEnabled
     *            - enable trigger label
     * @param isTrigInfoEnabled
     *            - enable triggers info
     * @param isTriggerOptionEnabled
     *            - enable trigger options
     * @param isClearLinkEnabled
     *            - enable clear link button
     */
    private void updateUIComponents(String event, boolean isTrigLabelEnabled,
            boolean isTrigInfoEnabled, boolean isTriggerOptionEnabled,
            boolean isClearLinkEnabled) {
        // event may be null (restore defaults, timeout, no snapshot), and the controller receives
        // it unchanged.
        this.getController().addEvent(event);
        myTriggerLabel.setEnabled(isTrigLabelEnabled);
        myTriggerInfoTable.setEnabled(isTrigInfoEnabled);
        updateTriggerOptions(isTriggerOptionEnabled, isClearLinkEnabled);
    }

    /**
     * Update UI for trigger options in FDL tab panel
     * 
     * @param isTriggerOptionEnabled
     *            - enable FDL trigger options
     * @param isClearLinkEnabled
     *            - enable FDL clear link command action
     */
    private void updateTriggerOptions(boolean isTriggerOptionEnabled,
            boolean isClearLinkEnabled) {
        myValidityLabel.setEnabled(isTriggerOptionEnabled);
        myTempRadioButton.setEnabled(isTriggerOptionEnabled);
        myPermanentRadioButton.setEnabled(isTriggerOptionEnabled);
        // Send needs options enabled and no controller operation running, so it stays off during
        // reads and sends even when the triggers are valid. The command bar's first component is
        // treated as the clear link.
        mySendButton.setEnabled(isTriggerOptionEnabled
                && !getController().isAnyOperationOngoing());
        // isClearLinkEnabled is false when the log is clean
        myCommandBar.getComponent(0).setEnabled(isClearLinkEnabled);
    }

    /**
     * Invoke when log trigger is available
     */
    private void displayNewLogAvailable() {
        setLogInfoEnabled(true);
        updateLogInfo(myTriggerTableModel.isLogAvailable(),
                myTriggerTableModel.getLogTrigger());
        getParentView().displayNewLogAvailable(CoreAsset.isSnapshotOpening());
    }

    /**
     * Display a balloon message if the user input contains duplicated numbers
     * in fault diagnosis panel.
     * 
     * @param row
     *            - the row number the error present, -1 if not specified.
     */
    private void showDuplicateBalloonMessage(int row) {
        // Trigger options stay on only when the model is both valid and modified, but send is then
        // forced off whatever that result is, because the duplicate blocks sending.
        boolean validAndModified = myTriggerTableModel.isValid()
                && myTriggerTableModel.isModified();
        updateTriggerOptions(validAndModified, false);
        mySendButton.setEnabled(false);
        /**
         * Add balloon listener for FDL.
         */
        BalloonListener listener = new BalloonListener() {

            public void userClosedBalloon() {
                // Focus and selection are restored later on the event thread, after the balloon
                // has finished closing; row -1 means no row to select.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        if (row != -1) {
                            myTriggerInfoTable.requestFocusInWindow();
                            // In single-selection mode the selection model keeps only the second
                            // index, so this selects just row.
                            myTriggerInfoTable.getSelectionModel()
                                    .setSelectionInterval(0, row);
                        }
                    }
                });
            }
        };
        // Close the existing balloon if open
        if (null != myBalloon) {
            // Only one balloon is kept; the old one is closed before myBalloon is overwritten.
            myBalloon.close();
        }
        // The balloon is anchored to the given row in column 0 of the trigger table.
        myBalloon = new Balloon(myTriggerInfoTable, row, 0, this,
                getString("BTS_FDL.Constant.Text.Error_5_Text_Text"),
                getString("BTS_FDL.Constant.Text.Error_5_Head_Text"),
                0, 0);
        myBalloon.addBalloonWidgetListener(listener);
        myBalloon.showBalloon();
    }

    /**
     * Set state of FDL log info label
     * 
     * @param logAvailable
     *            - set enabled if true, otherwise disabled
     */
    private void setLogInfoEnabled(boolean logAvailable) {
        myLogInfo.setEnabled(logAvailable);
    }

    /**
     * Update UI for trigger tab panel after a read/send triggers operation
     * stops
     * 
     * @param validAndModified
     *            - triggers are valid and modified
     * @param event
     *            - event printed to event log
     * @param progressText
     *            - progress text updated before stopping progress bar
     */
    private void stopOperation(boolean validAndModified, String event,
            String progressText) {
        // After any read or send ends, label and table are enabled again, send follows
        // validAndModified, and clear is offered only when the model is not clean.
        updateUIComponents(event, true, true, validAndModified,
                !myTriggerTableModel.isClean());
        stopProgress(progressText);
    }

    /**
     * Update UI for trigger tab panel before a read/send triggers operation
     * starts
     * 
     * @param progressText
     *            - progress text shown when starting progress bar
     * @param event
     *            - event printed to event log
     * @param direction
     *            - direction passed to the progress bar
     * @param logAvailable
     *            - if log is available
     */
    private void startOperation(String progressText, String event,
            int direction, boolean logAvailable) {
        // Before a read or send everything except the trigger label is disabled, and the selection
        // is cleared so no highlighted row stays during the operation.
        setLogInfoEnabled(logAvailable);
        updateUIComponents(event, true, false, false, false);
        myTriggerInfoTable.clearSelection();
        startProgress(progressText, direction);
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Only tabbed-pane events count; when another tab becomes selected a visible balloon would
        // be left pointing into a hidden panel, so it is closed.
        if (e.getSource() instanceof PTabbedPane) {
            PTabbedPane source = (PTabbedPane) e.getSource();
            if (!this.equals(source.getSelectedComponent()) && null != myBalloon
                    && myBalloon.isVisible()) {
                myBalloon.close();
            }
        }
    }

    // Implementation of FocusListener interface
    /**
     * Focus loss event handler. When focus loss - Trigger Editor - move to send
     * button - editing is set to false - update trigger option panel
     * 
     * @param e
     *            Focus event.
     */
    @Override
    public void focusLost(FocusEvent e) {
        // Fires only for the trigger text field, so focus changes of other components leave edit
        // state alone.
        if (e.getSource().equals(myTrigTextField)) {
            Component focusTarget = e.getOppositeComponent();
            // A null opposite component means focus left the window; editing is then left open and
            // only the progress is reset.
            if (focusTarget != null) {
                this.myTriggerInfoTable
                        .getDefaultEditor(Integer.class).stopCellEditing();
                // Stopping the cell editor first commits the value and runs the duplicate check,
                // so isValid and isModified below see the new value.
                myEdit = false;
                boolean validAndModified = myTriggerTableModel.isValid()
                        && myTriggerTableModel.isModified();
                // update trigger option panel
                updateTriggerOptions(validAndModified,
                        !myTriggerTableModel.isClean());

                // Focus moves on to the send button once an edit is committed.
                mySendButton.requestFocusInWindow();
                getParentView().repaint();
            }
            resetProgress();
        }
    }

    @Override
    public void focusGained(FocusEvent e) {
        if (e.getSource().equals(myTrigTextField)) {
            // Balloons are closed only on the first focus gain of a session, both this panel's and
            // any the parent view holds.
            if (!myEdit) {
                myEdit = true;
                // close existing balloon if open
                if (null != myBalloon) {
                    myBalloon.close();
                }
                getParentView().closeBalloon();
            }
        }
    }

    // Implementation of ActionListener
    @Override
    public void actionPerformed(ActionEvent ae) {
        Object source = ae.getSource();
        if (source == mySendButton) {
            // The permanent button's selection picks the validity; because the buttons are
            // grouped, false means temporary was chosen.
            getController().sendTriggersToBTS(myPermanentRadioButton.isSelected());
        } else if (myTempRadioButton.equals(source)
                || myPermanentRadioButton.equals(source)) {
            // Changing validity only clears the last progress message; it does not alter the
            // triggers.
            resetProgress();
        }

    }

    @Override
    protected void updateUI(State state, BTSLogSettingsModel.State previousState) {
        // common updates for all the states
        super.updateUI(state, previousState);
        // Log availability and validAndModified are read once, before the switch, so every branch
        // uses the model values from entry.
        boolean logAvailable = myTriggerTableModel.isLogAvailable();
        boolean validAndModified = myTriggerTableModel.isValid()
                && myTriggerTableModel.isModified();
        getParentView().toggleButtonPanel();

        // When restore defaults was invoked before
        if (State.RESTORING_DEFAULTS == previousState) {
            // Re-enable log info disabled during restore defaults
            setLogInfoEnabled(logAvailable);
            // After restore defaults finishes, the panel re-enables what the RESTORING_DEFAULTS
            // case disabled before the new state is handled; save snapshot needs both a log and
            // triggers.
            getParentView().enableSaveSnapshotButton(
                    logAvailable && myTriggerTableModel.isTriggerAvailable());
            // update with previous state and model trigger info
            updateUIComponents(null, true, true, validAndModified,
                    !myTriggerTableModel.isClean());
            if (null != myBalloon && myBalloon.isVisible()) {
                myBalloon.close();
            }
        }
        // Each state either starts an operation (READING, SENDING), locks the panel
        // (RESTORING_DEFAULTS), shows the log (READY) or ends an operation (COMPLETED, TIMEOUT,
        // FAILED, NO_SNAPSHOT).
        switch (state) {
        case READING:
            // update according to model trigger values & availability
            updateLogInfo(logAvailable, myTriggerTableModel.getLogTrigger());
            // The log info is refreshed before the read starts so it shows the model's current
            // trigger while reading.
            startOperation(getString("BTS_FDL.View.Component.Progress.ReadTrigActive_Text"),
                    getString("BTS_FDL.Constant.Text.ReadTriggersActive_Text"),
                    1, logAvailable);
            break;

        case SENDING:
            // Sending does not refresh the log info, and focus then goes to the parent's close
            // button because send is disabled while the operation runs.
            startOperation(getString("BTS_FDL.View.Component.Progress.SendTrigActive_Text"),
                    getString("BTS_FDL.Constant.Text.SendTriggersActive_Text"),
                    0, logAvailable);
            // Set focus to Close button
            getParentView().myCloseButton.requestFocusInWindow();
            break;

        // Restore defaults disables every part of the tab with no event text; the
        // RESTORING_DEFAULTS branch at the top re-enables them on the next state.
        case RESTORING_DEFAULTS:
            setLogInfoEnabled(false);
            updateUIComponents(null, false, false, false, false);
            break;

        case READY:
            // READY is where the log info is turned on, refreshed and announced to the parent
            // view.
            displayNewLogAvailable();
            break;

        case COMPLETED:
            // After Success
            if (State.READING == previousState) {
                // A finished read returns the model to READY; the READY case is what refreshes the
                // log info.
                stopOperation(
                        validAndModified,
                        getString("BTS_FDL.Constant.Text.ReadTriggersOK_Text"),
                        getString("BTS_FDL.View.Component.Progress.ReadTrigFinished_Text"));
                // Go back to ready state after finished
                myTriggerTableModel.setState(BTSLogSettingsModel.State.READY);
            } else if (State.SENDING == previousState) {
                stopOperation(
                        validAndModified,
                        getString("BTS_FDL.Constant.Text.SendTriggersOK_Text"),
                        getString("BTS_FDL.View.Component.Progress.SendTrigFinished_Text"));
                // Go back to ready state after finished
                myTriggerTableModel.setState(BTSLogSettingsModel.State.READY);

                // Disable trigger options and send button after sending
                getParentView().myCloseButton.requestFocusInWindow();
                // After a send the triggers options are turned off, while clear stays on if the
                // model is not clean.
                updateTriggerOptions(false, !myTriggerTableModel.isClean());
            } else if (State.READY == previousState) {
                // no progress, as no operation has been finished
                updateTriggerOptions(false, !myTriggerTableModel.isClean());
            }
            break;

        case TIMEOUT:
            // No event text is logged for a timeout; displayErrorMessage then sees state TIMEOUT
            // and shows the no-response dialog.
            stopOperation(validAndModified, null,
                    getString("BTS_LC.View.Component.Progress.NoRespond_Text"));
            displayErrorMessage();
            break;

        case FAILED:
            // After Fail
            if (State.READING == previousState) {
                // Only a failed read or send stops progress with an event; a failure after any
                // other state skips stopOperation but still shows its log and error.
                stopOperation(validAndModified,
                        getString("BTS_FDL.Constant.Text.ReadTriggersFailed_Text"),
                        getString("BTS_FDL.View.Component.Progress.ReadTrigFailed_Text"));
            } else if (State.SENDING == previousState) {
                stopOperation(validAndModified,
                        getString("BTS_FDL.Constant.Text.SendTriggersFailed_Text"),
                        getString("BTS_FDL.View.Component.Progress.SendTrigFailed_Text"));
            }
            // A failure does not hide an existing log, which is shown again before the error
            // dialog.
            if (logAvailable) {
                displayNewLogAvailable();
            }
            displayErrorMessage();
            break;

        case NO_SNAPSHOT:
            // With no snapshot, stopOperation passes null progress text and resetProgress then
            // clears the progress view.
            stopOperation(validAndModified, null, null);
            this.resetProgress();
            break;

        default:
            break;
        }
    }

    protected void setSendButtonEnabled(boolean isEnabled) {
        // Send is enabled only when the caller allows it and the triggers differ from what was
        // read, so an unmodified table never sends.
        mySendButton.setEnabled(isEnabled && myTriggerTableModel.isModified());
    }

    /**
     * Clears the trigger values from the link in the command bar and then recomputes which options
     * are enabled.
     */
    private class ClearAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            // An open edit is cancelled, not committed, so the clear is not followed by the editor
            // writing its pending value back.
            if (myTriggerInfoTable.isEditing()) {
                myTriggerInfoTable.getCellEditor().cancelCellEditing();
            }
            // After clear, options follow the model again: send needs valid and modified values,
            // clear needs a non-clean model.
            myTriggerTableModel.clear();
            updateTriggerOptions(
                    myTriggerTableModel.isValid()
                            && myTriggerTableModel.isModified(),
                    !myTriggerTableModel.isClean());
            resetProgress();
        }

    }

    /**
     * Editor that checks for duplicate trigger values before committing the edit.
     */
    private class CellEditor extends DefaultCellEditor {
        private static final long serialVersionUID = 1L;

        public CellEditor(PTextField textField) {
            super(textField);
        }

        @Override
        public boolean stopCellEditing() {
            // A negative row means nothing is being edited, so editing counts as stopped at once.
            int row = myTriggerInfoTable.getEditingRow();
            if (row < 0) {
                return true;
            }
            try {
                // Text that is not an int, such as an empty field, throws here; it is logged at
                // trace and the edit still goes ahead.
                int value = Integer.parseInt((String) getCellEditorValue());
                boolean duplicate = myTriggerTableModel.contains(row, value);
                if (duplicate) {
                    // A duplicate only shows the balloon and turns send off; the value is still
                    // committed by super.stopCellEditing.
                    showDuplicateBalloonMessage(row);
                }
            } catch (Exception e) {
                myLogger.trace("NumberFormatException throw.");
            }
            // The result of the base editor decides whether editing stops.
            return super.stopCellEditing();
        }
    }

    /**
     * Renders each trigger cell right-aligned, with a pen icon on changed cells and a foreground
     * color chosen by validity and enabled state.
     */
    private class CellRenderer extends ListTableCellRenderer {
        private static final long serialVersionUID = 1L;

        @Override
        public Icon generateIcon(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int col) {
            // The icon marks cells the model reports as modified; unmodified cells show no icon.
            if (myTriggerTableModel.isModified(row, col)) {
                return getImageIcon("ModifiedPen_Icon");
            }

            return null;
        }

        @Override
        public String generateText(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int col) {
            // The text is taken from the model at row and col rather than from the passed value.
            return myTriggerTableModel.getValueAt(row, col).toString();
        }

        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int col) {
            // Component which renders the cell
            JComponent comp = (JComponent) super.getTableCellRendererComponent(
                    table, value, isSelected, hasFocus, row, col);
            // A non-opaque component lets the table's own background show through the cell.
            comp.setOpaque(false);

            valueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            valueLabel.setBorder(BorderFactory.createEmptyBorder());
            // Valid cells are black, invalid cells white, and a disabled table uses the look and
            // feel's disabled label color whatever the cell's validity.
            if (myTriggerInfoTable.isEnabled()) {
                if (myTriggerTableModel.isValid(row, col)) {
                    valueLabel.setForeground(Color.BLACK);
                } else {
                    valueLabel.setForeground(Color.WHITE);
                }
            } else {
                valueLabel.setForeground(UIManager.getColor("Label.disabledForeground"));
            }
            return comp;
        }
    }
}
