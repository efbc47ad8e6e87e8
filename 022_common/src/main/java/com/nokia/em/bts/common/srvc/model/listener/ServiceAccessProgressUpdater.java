/*
 * Turns each send or activation failure reported through SendSCFProgressUpdater into a service
 * access error state. Every overridden callback first runs the base handling, then broadcasts
 * state 4 with a localized summary text, then writes a fixed English log line. The state is tagged
 * with the request ID taken from the listener at construction. The callbacks' value argument goes
 * only to the base class and is never part of the broadcast text. myRB and myLogger are inherited.
 */
package com.nokia.em.bts.common.srvc.model.listener;

import com.nokia.em.bts.common.commissioning.core.SendSCFProgressUpdater;
import com.nokia.em.bts.common.srvc.ServiceAccessSubject;
import com.nokia.em.bts.common.srvc.model.ServiceAccessState;

/**
 * Simple implementation for sending progress error messages to PStep dialog view. Sends error specific messages from state machine.
 * 
 * @see SendSCFProgressUpdater
 */
public class ServiceAccessProgressUpdater extends SendSCFProgressUpdater {

    /**
     * The constants come in two kinds. Plain English strings are log lines, and the dotted keys
     * are looked up in myRB to build the text shown to listeners.
     */
    private static final String SEND_FAILED_TIME_OUT = "Send failed: time out";
    private static final String SENDING_PARAMETERS_FAILED_TIMEOUT_MESSAGE = "SendParameters.TaskName.SendingParameters.Failed.Timeout.Message_Text";
    private static final String SEND_FAILED_INVALID_MESSAGE = "Send failed: invalid message";
    private static final String SENDING_PARAMETERS_FAILED_INVALID_MESSAGE = "SendParameters.TaskName.SendingParameters.Failed.InvalidMessage.Message_Text";
    private static final String SCF_ACTIVATION_TIMED_OUT = "scf activation timed out.";
    private static final String ACTIVATING_PARAMETERS_FAILED_TIMEOUT_MESSAGE = "SendParameters.TaskName.ActivatingParameters.Failed.Timeout.Message_Text";
    private static final String SENDING_PARAMETERS_FAILED_FILE_CREATION_ERROR_MESSAGE = "SendParameters.TaskName.SendingParameters.Failed.FileCreationError.Message_Text";
    private static final String SEND_FAILED_BTS_BUSY = "Send failed: bts busy";
    private static final String SENDING_PARAMETERS_FAILED_BTS_REJECTED_MESSAGE = "SendParameters.TaskName.SendingParameters.Failed.BTSRejected.Message_Text";
    private static final String ACTIVATION_FAILED_INVALID_MESSAGE = "Activation failed: invalid message";
    private static final String ACTIVATING_PARAMETERS_FAILED_INVALID_MESSAGE = "SendParameters.TaskName.ActivatingParameters.Failed.InvalidMessage.Message_Text";
    private static final String SCF_ACTIVATION_FAILED = "scf activation failed.";
    private static final String ACTIVATING_PARAMETERS_FAILED_OTHER_MESSAGE = "SendParameters.TaskName.ActivatingParameters.Failed.Other.Message_Text";
    private static final String SENDING_PARAMETERS_FAILED_VALIDATION_FAILURE_MESSAGE = "SendParameters.TaskName.SendingParameters.Failed.ValidationFailure.Message_Text";
    private static final String SEND_FAILED_FAILED_IN_BTS = "Send failed: failed in bts";
    private static final String SENDING_PARAMETERS_FAILED_MESSAGE = "SendParameters.TaskName.SendingParameters.Failed.Message_Text";

    /**
     * Becomes the view ID of every broadcast error state. Listeners that compare view IDs, such as
     * ServiceAccessConfigurationModelListener, react to these errors only when this ID equals
     * their own view's ID.
     */
    private String myId;

    /**
     * Simple implementation for sending progress error messages, created with input of parameter progressListener.
     */
    public ServiceAccessProgressUpdater(ServiceAccessModelPStepListener progressListener) {
        super(progressListener);
        // progressListener must be non-null, since requestId is called on it right after the base
        // constructor. The ID is read once, so later changes to the listener's request ID are not
        // seen.
        myId = progressListener.requestId();
    }

    @Override
    public void fireSendingFailedFailedInBts(String value) {
        super.fireSendingFailedFailedInBts(value);
        // super is called before the broadcast, so the base class has handled the failure before
        // observers receive state 4.
        broadcastErrorMessage(myRB.getString(SENDING_PARAMETERS_FAILED_MESSAGE));
        myLogger.debug(SEND_FAILED_FAILED_IN_BTS);
    }

    @Override
    public void fireSendingFailedValidationFailure(String value) {
        super.fireSendingFailedValidationFailure(value);
        broadcastErrorMessage(myRB.getString(SENDING_PARAMETERS_FAILED_VALIDATION_FAILURE_MESSAGE));
        myLogger.debug("Send failed: Validation failure");
    }

    @Override
    public void fireActivationFailed(String value) {
        super.fireActivationFailed(value);
        broadcastErrorMessage(myRB.getString(ACTIVATING_PARAMETERS_FAILED_OTHER_MESSAGE));
        myLogger.debug(SCF_ACTIVATION_FAILED);
    }

    @Override
    public void fireActivationFailedInvalidMessage(String value) {
        super.fireActivationFailedInvalidMessage(value);
        broadcastErrorMessage(myRB.getString(ACTIVATING_PARAMETERS_FAILED_INVALID_MESSAGE));
        myLogger.debug(ACTIVATION_FAILED_INVALID_MESSAGE);
    }

    @Override
    public void fireSendingFailedBtsBusy(String value) {
        super.fireSendingFailedBtsBusy(value);
        // A busy BTS is reported to users with the BTS-rejected message key, not a busy-specific
        // text.
        broadcastErrorMessage(myRB.getString(SENDING_PARAMETERS_FAILED_BTS_REJECTED_MESSAGE));
        myLogger.debug(SEND_FAILED_BTS_BUSY);
    }

    @Override
    public void fireSendingFailedFileWriteError(String value) {
        super.fireSendingFailedFileWriteError(value);
        broadcastErrorMessage(myRB.getString(SENDING_PARAMETERS_FAILED_FILE_CREATION_ERROR_MESSAGE));
        myLogger.debug("Send failed: file write error");
    }

    @Override
    public void fireActivationFailedTimeout() {
        // This is the only callback with no value argument, so the base handling receives nothing
        // from it.
        super.fireActivationFailedTimeout();
        broadcastErrorMessage(myRB.getString(ACTIVATING_PARAMETERS_FAILED_TIMEOUT_MESSAGE));
        myLogger.debug(SCF_ACTIVATION_TIMED_OUT);
    }

    @Override
    public void fireSendingFailedInvalidMessage(String value) {
        super.fireSendingFailedInvalidMessage(value);
        broadcastErrorMessage(myRB.getString(SENDING_PARAMETERS_FAILED_INVALID_MESSAGE));
        myLogger.debug(SEND_FAILED_INVALID_MESSAGE);
    }

    @Override
    public void fireSendingFailedTimedOut(String value) {
        super.fireSendingFailedTimedOut(value);
        broadcastErrorMessage(myRB.getString(SENDING_PARAMETERS_FAILED_TIMEOUT_MESSAGE));
        // This is the only failure logged at warn level. All others use debug.
        myLogger.warn(SEND_FAILED_TIME_OUT);
    }

    /**
     * Converts error message to an error state and notifies listeners with it.
     * 
     * @param summaryText
     *            Error message as it appears in state
     */
    private void broadcastErrorMessage(String summaryText) {
        // For example, a sending timeout for request ID "x" broadcasts ServiceAccessState(4, "x",
        // <localized timeout text>), with the text carried as the state's data.
        ServiceAccessSubject.getInstance().notifyObservers(new ServiceAccessState(4, myId, summaryText));
    }

}
