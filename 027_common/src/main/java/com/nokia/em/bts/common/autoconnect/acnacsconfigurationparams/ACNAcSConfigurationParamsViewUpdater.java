/*
 * Drives a Swing dialog for activation-server and HTTPS proxy parameters from model, action,
 * XML-file and connection-status callbacks. Each incoming callback is handed to the current state
 * object together with this instance as its context. The do...Event methods are the context side,
 * and most of them apply view changes inside SwingUtilities.invokeLater so they run on the event
 * dispatch thread. Beans read from the BTS or imported from a file are copied into the fields with
 * invalid values blanked, and the proxy mode string selects a radio button and which proxy fields
 * are mandatory. The current state lives in myState, and the view is a static field shared by the
 * single instance.
 */
package com.nokia.em.bts.common.autoconnect.acnacsconfigurationparams;

import com.nokia.em.bts.common.autoconnect.acnacsconfigurationparams.state.ACNAcSConfigurationParamsContext;
import com.nokia.em.bts.common.autoconnect.acnacsconfigurationparams.state.ACNAcSConfigurationParamsIdle;
import com.nokia.em.bts.common.autoconnect.acnacsconfigurationparams.state.ACNAcSConfigurationParamsState;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields.IpFqdnValidator;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.ACNAcSParamsBean;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import javax.swing.SwingUtilities;

/**
 * Implements five listener/context interfaces, so one object receives model results, user actions,
 * XML import results and connection status changes, and routes them all through one state field.
 */
public class ACNAcSConfigurationParamsViewUpdater implements
        ACNAcSConfigurationParamsModelListener, ACNAcSConfigurationParamsContext,
        ACNAcSConfigurationParamsActionListener, ACNAcSConfigurationParamsXmlHandlerListener,
        ConnectionStatusListener {

    /**
     * Recognised values of the bean's HTTPS proxy mode; updateHttpsProxyButton compares them
     * case-sensitively, and any other value, null included, falls back to auto-detect.
     */
    private static final String OFF = "off";

    private static final String AUTO_DETECT = "autoDetect";

    private static final String MANUAL = "manual";

    private static final String PAC_FILE_URL = "pacFileUrl";

    /**
     * Written into a field's text or unmodified value in place of a bean value that fails
     * validation.
     */
    private static final String EMPTY_STRING = "";

    /**
     * Static and overwritten on every getInstance call, so all callbacks on the single instance
     * act on whichever view was passed most recently.
     */
    private static ACNAcSConfigurationParamsView myView;

    private static ACNAcSConfigurationParamsViewUpdater myInstance;

    /**
     * Starts in the idle state; setState replaces it, and every trigger call goes to whatever
     * state is current.
     */
    private ACNAcSConfigurationParamsState myState = ACNAcSConfigurationParamsIdle.getInstance();

    /**
     * Supplies the localized current-operation texts and the event-log texts used below.
     */
    private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private ACNAcSConfigurationParamsViewUpdater() {
    }

    /**
     * Creates the instance lazily on the first call; every call, including later ones, also
     * rebinds the shared view to the argument.
     */
    public static ACNAcSConfigurationParamsViewUpdater getInstance(
            ACNAcSConfigurationParamsView view) {
        if (myInstance == null) {
            myInstance = new ACNAcSConfigurationParamsViewUpdater();
        }
        myView = view;
        return myInstance;
    }

    /**
     * Model results are not applied here; the state object decides what the result means for the
     * dialog.
     */
    @Override
    public void acNAcSConfigurationParamsGetSuccessful(ACNAcSParamsBean bean) {
        myState.triggerReadingNAcSConfParamsSuccessfulEvent(this, bean);
    }

    @Override
    public void acNAcSConfigurationParamsGetFailed(int failReason) {
        myState.triggerReadingNAcSConfParamsFailedEvent(this, failReason);
    }

    @Override
    public void acNAcSConfigurationParamsUpdateSuccessful(ACNAcSParamsBean bean) {
        myState.triggerSendingNAcSConfParamsSuccessfulEvent(this, bean);
    }

    @Override
    public void acNAcSConfigurationParamsUpdateFailed(int failReason) {
        myState.triggerSendingNAcSConfParamsFailedEvent(this, failReason);
    }

    @Override
    public void clearAndRestartFailed(int failedReason) {
        myState.triggerClearAndRestartingFailedEvent(this, failedReason);
    }

    /**
     * User-action start notifications are forwarded the same way, so the state can track an
     * operation in progress.
     */
    @Override
    public void readingStarted() {
        myState.triggerReadingNAcSConfParamsEvent(this);
    }

    @Override
    public void btsCommissioned() {
        myState.triggerCommissionedEvent(this);
    }

    @Override
    public void autoconnectionCompleted() {
        myState.triggerAutoconnectionCompletedEvent(this);
    }

    @Override
    public void btsUncommssioned() {
        myState.triggerUncommissionedEvent(this);
    }

    @Override
    public void autoconnectionNotCompleted() {
        myState.triggerAutoconnectionNotCompletedEvent(this);
    }

    /**
     * Sets the state that receives all later trigger calls; there is no null check, so a null
     * state makes the next callback throw NullPointerException.
     */
    @Override
    public void setState(ACNAcSConfigurationParamsState state) {
        myState = state;
    }

    @Override
    public ACNAcSConfigurationParamsState getState() {
        return myState;
    }

    /**
     * Closes the dialog because the BTS became commissioned: fields are disabled, progress and
     * timer reset, confirmation dialogs hidden, edits discarded and the view hidden.
     */
    @Override
    public void doCommissionedEvent() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                myView.enabledFieldsAndButton(false);
                myView.resetProgressUI();
                myView.stopElapsedTimeTimer();
                myView.hideSendConfirmDialog();
                myView.hideCloseAndDiscardConfirmationDialog();
                myView.hideOverwriteConfirmationDialog();
                myView.discardFieldsChanges();
                // Passes true here, whereas the autoconnection-completed path passes false; that
                // flag is the only difference in the closing warning requested by the two paths.
                myView.showNAcSConfParamsDialogIsClosingWarning(true);
                myView.setCurrentOperation("");
                myView.setVisible(false);
                myView.disposeClearAndRestartDialog();
            }
        });
    }

    /**
     * Locks the fields while a send runs and starts the sending progress display.
     */
    @Override
    public void doSendingNAcSConfParamsEvent() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                myView.setCurrentOperation(myRB.getString("NAcSConfigurationParameter_CurrentOperationSend_Text"));
                myView.enabledFieldsAndButton(false);
                myView.progressSendingStart();
                StaticInfo.addEvent(myRB.getString("NAcSConfigurationParameter_EventSending_Text"));
            }
        });
    }

    /**
     * Both the unmodified values and the field texts are taken from the bean, then the field map
     * and buttons are refreshed and progress is marked complete.
     */
    @Override
    public void doSendingNAcSConfParamsSuccessfulEvent(final ACNAcSParamsBean bean) {
        final ACNAcSParamsBean tempBean = bean;
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                myView.setCurrentOperation("");
                myView.enabledFieldsAndButton(true);
                updateUnmodifiedValues(tempBean);
                updateFieldsValue(tempBean);
                myView.updateFieldValueMap();
                myView.updateButtonsAndFields();
                myView.progressCompleted();
                myView.updateButtonsAndFields();
                myView.progressCompleted();
                StaticInfo.addEvent(myRB.getString("NAcSConfigurationParameter_EventSendingCompleted_Text"));
            }
        });
    }

    /**
     * Re-enables the fields and marks progress failed; reason 68 selects the not-responding dialog
     * and any other reason the cannot-save dialog.
     */
    @Override
    public void doSendingNAcSConfParamsFailedEvent(final int failReason) {
        final int reason = failReason;
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                myView.setCurrentOperation("");
                myView.enabledFieldsAndButton(true);
                myView.updateButtonsAndFields();
                myView.progressFailed();
                StaticInfo.addEvent(myRB.getString("NAcSConfigurationParameter_EventSendingFailed_Text"));
                if (reason == 68) {
                    myView.showBTSNotResponseErrorDialog();
                } else {
                    myView.showCannotSaveChangesErrorDialog();
                }
            }
        });
    }

    /**
     * Disposes every open dialog rather than hiding it, discards unsaved edits and clears the
     * operation text, and marks autoconnection as not completed.
     */
    @Override
    public void doConnectionInterruptedEvent() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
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

    /**
     * Only re-enables the fields; dialogs disposed and edits discarded on interruption are not
     * restored.
     */
    @Override
    public void doConnectionResumedEvent() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                myView.enabledFieldsAndButton(true);
            }
        });
    }

    /**
     * Locks the fields and starts the clear-and-restart progress display.
     */
    @Override
    public void doClearAndRestartingEvent() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                myView.setCurrentOperation(myRB.getString("NAcSConfigurationParameter_CurrentOperationClearAndRestart_Text"));
                myView.enabledFieldsAndButton(false);
                myView.progressClearAndRestartStart();
                StaticInfo.addEvent(myRB.getString("NAcSConfigurationParameter_EventClearAndRestart_Text"));
            }
        });
    }

    /**
     * Same recovery as a failed send, but any reason other than 68 shows the clear-and-restart
     * failure dialog.
     */
    @Override
    public void doClearAndRestartingFailedEvent(final int failReason) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                myView.setCurrentOperation("");
                myView.enabledFieldsAndButton(true);
                myView.updateButtonsAndFields();
                myView.progressFailed();
                StaticInfo.addEvent(myRB.getString("NAcSConfigurationParameter_EventClearAndRestartFailed_Text"));
                if (failReason == 68) {
                    myView.showBTSNotResponseErrorDialog();
                } else {
                    myView.showClearAndRestartFailedDialog();
                }
            }
        });
    }

    /**
     * Locks the fields and starts the reading progress display.
     */
    @Override
    public void doReadingNAcSConfParamsEvent() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                StaticInfo.addEvent(myRB.getString("NAcSConfigurationParameter_EventClearAndRestartSucceeded_Text"));
                myView.setCurrentOperation(myRB.getString("NAcSConfigurationParameter_CurrentOperationRead_Text"));
                myView.enabledFieldsAndButton(false);
                myView.progressReadingStart();
            }
        });
    }

    /**
     * Loads the bean into the fields before marking progress complete, then resets the import
     * combo box to its select entry.
     */
    @Override
    public void doReadingNAcSConfParamsSuccessfulEvent(final ACNAcSParamsBean bean) {
        final ACNAcSParamsBean tempBean = bean;
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                myView.setCurrentOperation("");
                myView.enabledFieldsAndButton(true);
                updateParamsFromBTS(tempBean);
                myView.progressCompleted();
                myView.setImportFileComoboBoxToSelect();
                myView.updateButtonsAndFields();
                StaticInfo.addEvent(myRB.getString("NAcSConfigurationParameter_EventReadingParamsCompleted_Text"));
            }
        });
    }

    /**
     * Unlike the send and clear-and-restart failures, only reason 68 shows a dialog; any other
     * reason only logs the event and marks progress failed.
     */
    @Override
    public void doReadingNAcSConfParamsFailedEvent(final int failReason) {
        final int reason = failReason;
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                myView.setCurrentOperation("");
                myView.enabledFieldsAndButton(true);
                myView.updateButtonsAndFields();
                myView.progressFailed();
                StaticInfo.addEvent(myRB.getString("NAcSConfigurationParameter_EventReadingParamsFailed_Text"));
                if (reason == 68) {
                    myView.showBTSNotResponseErrorDialog();
                }
            }
        });
    }

    /**
     * Startup read: fields are filled and buttons refreshed, but there is no progress display, no
     * enable call and no operation text.
     */
    @Override
    public void doReadingNAcSConfParamsDuringStartupSuccessfulEvent(final ACNAcSParamsBean bean) {
        final ACNAcSParamsBean tempBean = bean;
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                updateParamsFromBTS(tempBean);
                myView.updateButtonsAndFields();
                myView.setImportFileComoboBoxToSelect();
                StaticInfo.addEvent(myRB.getString("NAcSConfigurationParameter_EventReadingParamsCompleted_Text"));
            }
        });
    }

    /**
     * Fills the fields and refreshes the field map before recording unmodified values. Invalid
     * bean values become empty in both, for example a port failing isPortValid gives empty text
     * and an empty unmodified value, and hasFieldInvalid then reports true, so the
     * incorrect-parameter dialog is created.
     */
    private void updateParamsFromBTS(ACNAcSParamsBean bean) {
        updateFieldsValue(bean);
        myView.updateFieldValueMap();
        updateUnmodifiedValues(bean);

        if (hasFieldInvalid(bean)) {
            myView.createIncorrectParameterDialog();
        }
    }

    /**
     * Only logs the failure; the view is not touched and no invokeLater is used.
     */
    @Override
    public void doReadingNAcSConfParamsDuringStartupFailedEvent(int failReason) {
        StaticInfo.addEvent(myRB.getString("NAcSConfigurationParameter_EventReadingParamsFailed_Text"));
    }

    /**
     * Like the commissioned path, but marks autoconnection completed, refreshes buttons before
     * hiding and requests the closing warning with false.
     */
    @Override
    public void doAutoconnectionCompletedEvent() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                myView.setAutoconnectionCompleted(true);
                myView.resetProgressUI();
                myView.stopElapsedTimeTimer();
                myView.updateButtonsAndFields();
                myView.hideSendConfirmDialog();
                myView.hideCloseAndDiscardConfirmationDialog();
                myView.hideOverwriteConfirmationDialog();
                myView.setCurrentOperation("");
                myView.discardFieldsChanges();
                myView.showNAcSConfParamsDialogIsClosingWarning(false);
                myView.setVisible(false);
                myView.disposeClearAndRestartDialog();
            }
        });
    }

    /**
     * Re-enables the dialog and clears the autoconnection-completed flag so buttons reflect an
     * editable dialog.
     */
    @Override
    public void doAvailableEvent() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                myView.enabledFieldsAndButton(true);
                myView.setAutoconnectionCompleted(false);
                myView.updateButtonsAndFields();
            }
        });

    }

    /**
     * Sending and clear-and-restart start notifications are forwarded to the state like the model
     * callbacks.
     */
    @Override
    public void sendingStarted() {
        myState.triggerSendingNAcSConfParamsEvent(this);
    }

    @Override
    public void clearAndRestartStarted() {
        myState.triggerClearAndRestartingEvent(this);
    }

    /**
     * Forwards the interruption and returns true in every case.
     */
    @Override
    public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier)
        throws Exception {
        myState.triggerConnectionInterruptedEvent(this);
        return true;
    }

    @Override
    public void connectionAborted() throws Exception {
    }

    /**
     * The state decides whether resuming re-enables the dialog.
     */
    @Override
    public void connectionResumed() throws Exception {
        myState.triggerConnectionResumedEvent(this);
    }

    /**
     * Closes the import combo popup before the blocking confirmation. Only if the overwrite is
     * confirmed are the fields replaced and the combo description set to the file name; unmodified
     * values and the field map are left as they were.
     */
    @Override
    public void readFromXmlSuccessful(ACNAcSParamsBean bean, String fileName) {
        myView.getImportFileComboBox().hidePopup();
        if (myView.showOverwriteConfirmationDialog()) {
            updateParamsFromFile(bean);
            myView.updateButtonsAndFields();
            myView.setImportFileComoboBoxDescriptopn(fileName);
        }
    }

    /**
     * Unlike the BTS path, invalid values in an imported file show an error balloon rather than
     * the incorrect-parameter dialog.
     */
    private void updateParamsFromFile(ACNAcSParamsBean bean) {
        updateFieldsValue(bean);

        if (hasFieldInvalid(bean)) {
            myView.showIncorrectParametersErrorBalloon();
        }
    }

    /**
     * True when any of six checks fails; || stops at the first failing one. The FQDN check accepts
     * an empty value, and the proxy mode is checked here although updateFieldsValue falls back to
     * auto-detect for an unknown mode.
     */
    private boolean hasFieldInvalid(ACNAcSParamsBean bean) {

        return !myView.isEnableActivationServerValid(bean.getActNacs())
            || !IpFqdnValidator.isEmptyOrValidFQDN(bean.getNacsFQDN())
            || !myView.isHTTPProxyValid(bean.getActNacsHttpsProxy())
            || !IpFqdnValidator.isIpv4FqdnValid(bean.getNacsHttpsProxyAddressr())
            || !IpFqdnValidator.isURLValid(bean.getNacsProxyPacFileURL())
            || !myView.isPortValid(bean.getNacsHttpsProxyPort());
    }

    /**
     * Each text field gets the bean value only if its validator accepts it, otherwise empty text.
     * The checkbox is checked when actNacs is invalid; otherwise Boolean.parseBoolean applies, so
     * "TRUE" or "true" checks it and any other valid value unchecks it.
     */
    private void updateFieldsValue(ACNAcSParamsBean bean) {
        // Activation server
        if (!myView.isEnableActivationServerValid(bean.getActNacs())) {
            myView.getActivationServerCheckbox().setSelected(true);
        } else {
            myView.getActivationServerCheckbox().setSelected(
                Boolean.parseBoolean(bean.getActNacs()));
        }

        if (!IpFqdnValidator.isEmptyOrValidFQDN(bean.getNacsFQDN())) {
            myView.getActivationServerFQDNField().setText(EMPTY_STRING);
        } else {
            myView.getActivationServerFQDNField().setText(bean.getNacsFQDN());
        }

        // Http proxy
        if (!IpFqdnValidator.isIpv4FqdnValid(bean.getNacsHttpsProxyAddressr())) {
            myView.getHttpsProxyIPOrFQDNField().setText(EMPTY_STRING);
        } else {
            myView.getHttpsProxyIPOrFQDNField().setText(bean.getNacsHttpsProxyAddressr());
        }

        if (!IpFqdnValidator.isURLValid(bean.getNacsProxyPacFileURL())) {
            myView.getURLField().setText(EMPTY_STRING);
        } else {
            myView.getURLField().setText(bean.getNacsProxyPacFileURL());
        }

        if (!myView.isPortValid(bean.getNacsHttpsProxyPort())) {
            myView.getPortField().setText(EMPTY_STRING);
        } else {
            myView.getPortField().setText(bean.getNacsHttpsProxyPort());
        }
        updateHttpsProxyButton(bean);
    }

    /**
     * Applies the same validation as updateFieldsValue to the four text fields; the checkbox and
     * proxy mode get no unmodified value here.
     */
    private void updateUnmodifiedValues(ACNAcSParamsBean bean) {
        // Activation server
        if (!IpFqdnValidator.isEmptyOrValidFQDN(bean.getNacsFQDN())) {
            myView.getActivationServerFQDNField().setUnmodifiedValue(EMPTY_STRING);
        } else {
            myView.getActivationServerFQDNField().setUnmodifiedValue(bean.getNacsFQDN());
        }

        // Http proxy
        if (!IpFqdnValidator.isIpv4FqdnValid(bean.getNacsHttpsProxyAddressr())) {
            myView.getHttpsProxyIPOrFQDNField().setUnmodifiedValue(EMPTY_STRING);
        } else {
            myView.getHttpsProxyIPOrFQDNField().setUnmodifiedValue(
                bean.getNacsHttpsProxyAddressr());
        }

        if (!myView.isPortValid(bean.getNacsHttpsProxyPort())) {
            myView.getPortField().setUnmodifiedValue(EMPTY_STRING);
        } else {
            myView.getPortField().setUnmodifiedValue(bean.getNacsHttpsProxyPort());
        }

        // Http proxy pac url
        if (!IpFqdnValidator.isURLValid(bean.getNacsProxyPacFileURL())) {
            myView.getURLField().setUnmodifiedValue(EMPTY_STRING);
        } else {
            myView.getURLField().setUnmodifiedValue(bean.getNacsProxyPacFileURL());
        }
    }

    /**
     * Selects the proxy radio button and sets which proxy fields are mandatory. For example
     * "manual" makes address and port mandatory but not the URL, "pacFileUrl" makes only the URL
     * mandatory, and "off", "autoDetect" or any other value make none mandatory.
     */
    private void updateHttpsProxyButton(ACNAcSParamsBean bean) {
        String actNacsHttpsProxy = bean.getActNacsHttpsProxy();
        if (OFF.equals(actNacsHttpsProxy)) {
            myView.getNoProxyButton().setSelected(true);
            myView.getHttpsProxyIPOrFQDNField().setMandatoryEntry(false);
            myView.getPortField().setMandatoryEntry(false);
            myView.getURLField().setMandatoryEntry(false);
        } else if (AUTO_DETECT.equals(actNacsHttpsProxy)) {
            myView.getAutoDetectProxyButton().setSelected(true);
            myView.getHttpsProxyIPOrFQDNField().setMandatoryEntry(false);
            myView.getPortField().setMandatoryEntry(false);
            myView.getURLField().setMandatoryEntry(false);
        } else if (MANUAL.equals(actNacsHttpsProxy)) {
            myView.getManualtProxyButton().setSelected(true);
            myView.getHttpsProxyIPOrFQDNField().setMandatoryEntry(true);
            myView.getPortField().setMandatoryEntry(true);
            myView.getURLField().setMandatoryEntry(false);
        } else if (PAC_FILE_URL.equals(actNacsHttpsProxy)) {
            myView.getAutomaticProxyButton().setSelected(true);
            myView.getHttpsProxyIPOrFQDNField().setMandatoryEntry(false);
            myView.getPortField().setMandatoryEntry(false);
            myView.getURLField().setMandatoryEntry(true);
        } else {
            myView.getAutoDetectProxyButton().setSelected(true);
            myView.getHttpsProxyIPOrFQDNField().setMandatoryEntry(false);
            myView.getPortField().setMandatoryEntry(false);
            myView.getURLField().setMandatoryEntry(false);
        }
    }

    /**
     * Only shows a balloon; the fields keep their current values.
     */
    @Override
    public void readFromXmlFailed() {
        myView.showIncorrectFileErrorBalloon();
    }
}
