/*
 * Routes 802.1X parameter events into a state object and applies the resulting view changes to a
 * Swing dialog. Model, action, XML-import and connection-status callbacks each forward to the
 * current AC8021XConfigurationParamsState. That state calls back into setState and the do*
 * methods. Most do* methods post their view work to the Swing event thread. All instances share
 * the static view handed to getInstance. The myReadingTimes flag decides whether a successful read
 * loads every field and baseline, or only refreshes the client status text.
 */
package com.nokia.em.bts.common.autoconnect.ac8021Xconfigurationparams;

import com.nokia.em.bts.common.autoconnect.ac8021Xconfigurationparams.states.AC8021XConfigurationParamsContext;
import com.nokia.em.bts.common.autoconnect.ac8021Xconfigurationparams.states.AC8021XConfigurationParamsIdle;
import com.nokia.em.bts.common.autoconnect.ac8021Xconfigurationparams.states.AC8021XConfigurationParamsState;
import com.nokia.em.bts.common.autoconnect.ac8021Xconfigurationparams.utils.Get8021XParamsRequestService;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.AC8021XParamsBean;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import javax.swing.SwingUtilities;

/**
 * Updates views of AC8021XConfigurationsParams feature.
 *
 */
public class AC8021XConfigurationParamsViewUpdater
    implements
    AC8021XConfigurationParamsModelListener,
    AC8021XConfigurationParamsContext,
    AC8021XConfigurationParamsActionListener,
    AC8021XConfigurationParamsXmlHandlerListener,
    ConnectionStatusListener {

    /**
     * Static and replaced on every getInstance call, so every pending runnable and later callback
     * uses the view passed most recently.
     */
    private static AC8021XConfigurationParamsView myView;
    /**
     * Starts in the idle singleton state; every trigger* call is delegated to whichever state is
     * held here, and states move it on through setState.
     */
    private AC8021XConfigurationParamsState myState = AC8021XConfigurationParamsIdle.getInstance();
    /**
     * True means the next successful read is treated as the first one and loads all fields and
     * baselines. readingStarted and connectionInterrupted set it back to true; the first
     * successful read clears it.
     */
    private boolean myReadingTimes = true;
    /**
     * Supplies the localized current-operation texts and event-log messages used by the do*
     * methods.
     */
    private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
    private static AC8021XConfigurationParamsViewUpdater myInstance;

    private AC8021XConfigurationParamsViewUpdater() {
        super();
    }

    /**
     * @return Singleton instance
     */
    public static AC8021XConfigurationParamsViewUpdater getInstance(AC8021XConfigurationParamsView view) {
        // The instance is created on the first call only; later calls reuse it.
        if (myInstance == null) {
            myInstance = new AC8021XConfigurationParamsViewUpdater();
        }

        // Runs even when the instance already exists, so the latest caller's view replaces the
        // previous one.
        myView = view;
        return myInstance;
    }

    @Override
    public void ac8021XConfigurationParamsGetSuccessful(AC8021XParamsBean params) {
        // The model callbacks do no view work themselves; the current state decides which do*
        // method, if any, is called.
        this.myState.triggerReading8021XConfParamsSuccessfulEvent(this, params);
    }

    @Override
    public void ac8021XConfigurationParamsGetFailed(int reason) {
        this.myState.triggerReading8021XConfParamsFailedEvent(this, reason);
    }

    @Override
    public void ac8021XConfigurationParamsUpdateSuccessful(AC8021XParamsBean params) {
        this.myState.triggerSending8021XConfParamsSuccessfulEvent(this, params);
    }

    @Override
    public void ac8021XConfigurationParamsUpdateFailed(int reason) {
        this.myState.triggerSending8021XConfParamsFailedEvent(this, reason);
    }

    @Override
    public void clearAndRestartFailed(int reason) {
        this.myState.triggerClearAndRestartingFailedEvent(this, reason);
    }

    @Override
    public void readingStarted() {
        // The flag is reset before the trigger so that the read result that follows is handled as
        // a first read.
        this.myReadingTimes = true;
        this.myState.triggerReading8021XConfParamsEvent(this);
    }

    @Override
    public void btsCommissioned() {
        this.myState.triggerCommissionedEvent(this);
    }

    @Override
    public void autoconnectionCompleted() {
        this.myState.triggerAutoconnectionCompletedEvent(this);
    }

    @Override
    public void btsUncommssioned() {
        this.myState.triggerUncommissionedEvent(this);
    }

    @Override
    public void autoconnectionNotCompleted() {
        this.myState.triggerAutoconnectionNotCompletedEvent(this);
    }

    @Override
    public void setState(AC8021XConfigurationParamsState state) {
        // Called by the state objects to switch to their successor state.
        this.myState = state;

    }

    @Override
    public AC8021XConfigurationParamsState getState() {
        return this.myState;

    }

    @Override
    public void doCommissionedEvent() {
        // Posting to the Swing event dispatch thread keeps all view changes on that thread,
        // whatever thread delivered the event.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                myView.enabledFieldsAndButton(false);
                myView.resetProgressUI();
                myView.stopElapsedTimeTimer();
                myView.hideSendConfirmDialog();
                myView.hideCloseAndDiscardConfirmationDialog();
                myView.hideOverwriteConfirmationDialog();
                // Pending edits are discarded and the closing warning is shown with true before
                // the dialog is hidden.
                myView.discardFieldsChanges();
                myView.showAC8021XConfParamsDialogIsClosingWarning(true);
                myView.setCurrentOperation("");
                myView.setVisible(false);
                myView.disposeClearAndRestartDialog();
            }
        });

    }

    @Override
    public void doSending8021XConfParamsEvent() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {

                // Fields stay locked until the matching success or failure callback re-enables
                // them.
                myView.setCurrentOperation(myRB.getString("AC8021XConfigurationParameter_CurrentOperationSend_Text"));
                myView.enabledFieldsAndButton(false);
                myView.progressSendingStart();
                StaticInfo.addEvent(myRB.getString("AC8021XConfigurationParameter_EventSending_Text"));
            }
        });
    }

    @Override
    public void doSending8021XConfParamsSuccessfulEvent(AC8021XParamsBean params) {
        // Copied into a final local so the anonymous Runnable can capture it.
        final AC8021XParamsBean tempBean = params;
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                myView.setCurrentOperation("");
                myView.enabledFieldsAndButton(true);
                // The baseline is set to the sent values before the fields are written, so
                // afterwards the fields and the baseline hold the same values.
                updateUnmodifiedValues(tempBean);
                updateFieldsValue(tempBean);
                myView.updateButtonsAndFields();
                myView.progressCompleted();

                myView.updateButtonsAndFields();
                myView.progressCompleted();

                StaticInfo.addEvent(myRB.getString("AC8021XConfigurationParameter_EventSendingCompleted_Text"));
            }
        });
    }

    @Override
    public void doSending8021XConfParamsFailedEvent(int reason) {
        final int reasonRef = reason;

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // The fields are unlocked even on failure, so the user can edit and retry.
                myView.setCurrentOperation("");
                myView.enabledFieldsAndButton(true);
                myView.updateButtonsAndFields();
                myView.progressFailed();

                StaticInfo.addEvent(myRB.getString("AC8021XConfigurationParameter_EventSendingFailed_Text"));

                // 68: the BTS did not respond
                if (reasonRef == 68) {
                    // Any other reason code shows the generic cannot-save dialog instead.
                    myView.showBTSNotResponseErrorDialog();
                } else {
                    myView.showCannotSaveChangesErrorDialog();
                }
            }
        });
    }

    @Override
    public void doConnectionInterruptedEvent() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // On interruption, every open confirmation and error dialog is disposed and
                // unsaved edits are dropped, because the data can no longer be sent.
                myView.setAutoconnectionCompleted(false);
                myView.enabledFieldsAndButton(false);
                myView.disposeClearAndRestartDialog();
                myView.disposeSendConfirmDialog();
                myView.disposeDiscardConfirmDialog();
                myView.disposeOverwriteConfirmationDialog();
                myView.disposeErrorDialog();
                myView.discardFieldsChanges();
                myView.setCurrentOperation("");
                myView.hideErrorBalloon();
            }
        });
    }

    @Override
    public void doConnectionResumedEvent() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Resuming only unlocks the fields; it does not reread or restore any discarded
                // values.
                myView.enabledFieldsAndButton(true);
            }
        });
    }

    @Override
    public void doClearAndRestartingEvent() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Shows the clear-and-restart operation and locks the fields until a failure
                // callback or the reading that follows changes them.
                myView.setCurrentOperation(myRB.getString("AC8021XConfigurationParameter_CurrentOperationClearAndRestart_Text"));
                myView.enabledFieldsAndButton(false);
                myView.progressClearAndRestartStart();

                StaticInfo.addEvent(myRB.getString("AC8021XConfigurationParameter_EventClearAndRestart_Text"));
            }
        });
    }

    @Override
    public void doClearAndRestartingFailedEvent(final int reason) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                myView.setCurrentOperation("");
                myView.enabledFieldsAndButton(true);
                myView.updateButtonsAndFields();
                myView.progressFailed();

                StaticInfo.addEvent(myRB.getString("AC8021XConfigurationParameter_EventClearAndRestartFailed_Text"));

                // Uses the same reason-code check as the send failure; any other code shows the
                // clear-and-restart failure dialog.
                if (reason == 68) {
                    myView.showBTSNotResponseErrorDialog();
                } else {
                    myView.showClearAndRestartFailedDialog();
                }
            }
        });
    }

    @Override
    public void doReading8021XConfParamsEvent() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Every read start is logged with the clear-and-restart-succeeded text, before the
                // read operation is shown.
                StaticInfo.addEvent(myRB.getString("AC8021XConfigurationParameter_EventClearAndRestartSucceeded_Text"));

                myView.setCurrentOperation(myRB.getString("AC8021XConfigurationParameter_CurrentOperationRead_Text"));
                myView.enabledFieldsAndButton(false);
                myView.progressReadingStart();
            }
        });
    }

    @Override
    public void doReading8021XConfParamsSuccessfulEvent(AC8021XParamsBean params) {
        final AC8021XParamsBean tempBean = params;

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                myView.setCurrentOperation("");
                myView.enabledFieldsAndButton(true);
                // First read: fields, client status and baselines are all loaded and the flag is
                // cleared. Any later read while the flag stays false only refreshes the client
                // status text, so user edits survive. For example, after readingStarted the first
                // success fills all three fields, and a second success changes only the status
                // field.
                if (myReadingTimes) {
                    updateParamsFromBTS(tempBean);
                    myView.progressCompleted();
                    myView.setImportFileComoboBoxToSelect();
                    myReadingTimes = false;
                } else {
                    updateClientStateFromBTS(tempBean);
                }

                // Runs on both branches so button states match the newly loaded or kept values.
                myView.updateButtonsAndFields();

                StaticInfo.addEvent(myRB.getString("AC8021XConfigurationParameter_EventReadingParamsCompleted_Text"));
            }
        });
    }

    @Override
    public void doReading8021XConfParamsFailedEvent(int reason) {
        final int reasonRef = reason;

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                myView.setCurrentOperation("");
                myView.enabledFieldsAndButton(true);
                myView.updateButtonsAndFields();
                myView.progressFailed();

                StaticInfo.addEvent(myRB.getString("AC8021XConfigurationParameter_EventReadingParamsFailed_Text"));

                // For other reasons no dialog is shown; the failure is only logged and marked on
                // the progress bar.
                if (reasonRef == 68) {
                    myView.showBTSNotResponseErrorDialog();
                }
            }
        });
    }

    @Override
    public void doReading8021XConfParamsDuringStartupSuccessfulEvent(AC8021XParamsBean params) {
        final AC8021XParamsBean tempBean = params;

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Same first-read branching as the normal success path, but it leaves the progress
                // bar and the current operation untouched.
                if (myReadingTimes) {
                    updateParamsFromBTS(tempBean);
                    myView.setImportFileComoboBoxToSelect();
                    myReadingTimes = false;
                } else {
                    updateClientStateFromBTS(tempBean);
                }

                StaticInfo.addEvent(myRB.getString("AC8021XConfigurationParameter_EventReadingParamsCompleted_Text"));
            }
        });
    }

    /**
     * Writes the fields first and then sets the baseline, so both hold the values read from the
     * BTS. Only then does it check validity and open the incorrect-parameter dialog if any field
     * fails.
     */
    private void updateParamsFromBTS(AC8021XParamsBean params) {
        updateFieldsValue(params);
        updateClientStateFromBTS(params);
        updateUnmodifiedValues(params);
        if (myView.isAnyFieldsInvalid()) {
            myView.createIncorrectParameterDialog();
        }
    }

    private void updateClientStateFromBTS(AC8021XParamsBean params) {
        // The status text is copied from the bean as is, with no validation.
        myView.getPortNetWorkAccessClientStateField().setText(params.getPortNetAccCliStatus());
    }

    @Override
    public void doReading8021XConfParamsDuringStartupFailedEvent(int reason) {
        // Only logs the failure; this handler posts no view change.
        StaticInfo.addEvent(myRB.getString("AC8021XConfigurationParameter_EventReadingParamsFailed_Text"));
    }

    @Override
    public void doAutoconnectionCompletedEvent() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Resets the view much like doCommissionedEvent does, but passes false to the
                // closing warning and refreshes the button states before hiding the dialog.
                myView.setAutoconnectionCompleted(true);
                myView.resetProgressUI();
                myView.stopElapsedTimeTimer();
                myView.updateButtonsAndFields();
                myView.hideSendConfirmDialog();
                myView.hideCloseAndDiscardConfirmationDialog();
                myView.hideOverwriteConfirmationDialog();
                myView.setCurrentOperation("");
                myView.discardFieldsChanges();
                myView.showAC8021XConfParamsDialogIsClosingWarning(false);
                myView.setVisible(false);
                myView.disposeClearAndRestartDialog();
            }
        });

    }

    @Override
    public void doAvailableEvent() {
    	SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
	            // Unlocks the fields and clears the autoconnection-completed mark before the
	            // buttons are re-evaluated.
	            myView.enabledFieldsAndButton(true);
	            myView.setAutoconnectionCompleted(false);
	            myView.updateButtonsAndFields();
			}
    	});
        
    }

    @Override
    public void sendingStarted() {
        this.myState.triggerSending8021XConfParamsEvent(this);
    }

    @Override
    public void clearAndRestartStarted() {
        this.myState.triggerClearAndRestartingEvent(this);
    }

    // ConnectionStatusListener
    @Override
    public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) throws Exception {
        // The pending parameter request service is stopped before the flag is reset, so a
        // reconnect starts with a full first read.
        Get8021XParamsRequestService get8021xParamsRequestService = Get8021XParamsRequestService.getInstance();
        get8021xParamsRequestService.stopService();
        this.myReadingTimes = true;
        this.myState.triggerConnectionInterruptedEvent(this);
        // Always returns true after stopping the service and triggering the state event.
        return true;
    }

    @Override
    public void connectionResumed() throws Exception {
        this.myState.triggerConnectionResumedEvent(this);
    }

    /**
     * An aborted connection causes no state or view change.
     */
    @Override
    public void connectionAborted() throws Exception {
    }

    // AC8021XConfigurationParamsXmlHandlerListener
    @Override
    public void readFromXmlSuccessful(AC8021XParamsBean parameters, String fileName) {
        // Runs in the caller's thread. If the overwrite dialog is declined, nothing is imported.
        myView.getImportFileComboBox().hidePopup();
        if (myView.showOverwriteConfirmationDialog()) {
            // Only the fields are written and the baselines stay as they were, so imported values
            // count as unsaved changes against the BTS values.
            updateParamsFromFile(parameters);
            myView.updateButtonsAndFields();
            myView.setImportFileComoboBoxDescriptopn(fileName);
        }
    }

    private void updateParamsFromFile(AC8021XParamsBean params) {
        updateFieldsValue(params);
        // Invalid values still reach the fields (an invalid timer is blanked); the balloon only
        // warns the user about them.
        if (hasFieldInvalid(params)) {
            myView.showIncorrectParametersErrorBalloon();
        }
    }

    private boolean hasFieldInvalid(AC8021XParamsBean params) {
        // The bean is invalid if any one of the three values fails: client enabled state,
        // destination group or EAP guard timer.
        return !isClientEnabledValid(params.getActPortNetAccCli()) || !myView.isPortNetWorkAccessSecurityDestinationValid(params.getPortNetAccDestGroup())
            || !myView.isPortNetWorkAccessClientEapGuardTimerFieldValid(params.getPortNetAccCliEapGuardTimer());
    }

    private boolean isClientEnabledValid(String clientState) {
        // Only "0", "1" or empty pass; for example "2" fails. A null value also fails, because
        // equals on a string literal returns false for null.
        return "0".equals(clientState) || "1".equals(clientState)
            || "".equals(clientState);
    }

    private void updateFieldsValue(AC8021XParamsBean params) {
        // Raw codes are mapped through the view to the combo box display items before they are
        // selected.
        myView.getPortNetWorkAccessClientEnabledModeComboBox().setSelectedItem(myView.getvalueforClientEnable(params.getActPortNetAccCli()));
        myView.getMyPortNetWorkAccessSecurityDestinationCombobox().setSelectedItem(myView.getValueForSecurityDestination(params.getPortNetAccDestGroup()));

        // An invalid timer value is replaced by empty text, so the field never shows a value that
        // fails validation.
        if (myView.isPortNetWorkAccessClientEapGuardTimerFieldValid(params.getPortNetAccCliEapGuardTimer())) {
            myView.getPortNetWorkAccessClientEapGuardTimer().setText(params.getPortNetAccCliEapGuardTimer());
        } else {
            myView.getPortNetWorkAccessClientEapGuardTimer().setText("");
        }
        // Called after all three fields are written, so the view's field-value map sees the
        // complete new set.
        myView.updateFieldValueMap();
    }

    private void updateUnmodifiedValues(AC8021XParamsBean btsAc8021XParams) {
        myView.getPortNetWorkAccessClientEnabledModeComboBox().setUnmodifiedValue(myView.getvalueforClientEnable(btsAc8021XParams.getActPortNetAccCli()));
        myView.getMyPortNetWorkAccessSecurityDestinationCombobox().setUnmodifiedValue(
            myView.getValueForSecurityDestination(btsAc8021XParams.getPortNetAccDestGroup()));
        // Applies the same timer rule to the baseline, so an invalid timer gives an empty
        // baseline, matching the empty field.
        if (myView.isPortNetWorkAccessClientEapGuardTimerFieldValid(btsAc8021XParams.getPortNetAccCliEapGuardTimer())) {
            myView.getPortNetWorkAccessClientEapGuardTimer().setUnmodifiedValue(btsAc8021XParams.getPortNetAccCliEapGuardTimer());
        } else {
            myView.getPortNetWorkAccessClientEapGuardTimer().setUnmodifiedValue("");
        }
    }

    @Override
    public void readFromXmlFailed() {
        // A failed file read only shows the balloon; fields and baselines are left unchanged.
        myView.showIncorrectFileErrorBalloon();
    }
}
