/*
 * Makes each send or activation failure also show a failure dialog on the RF diagnostic view.
 * Every overridden handler first passes its argument to the superclass handler. It then looks up a
 * fixed message in the inherited myRB bundle, shows it with showFailedDialog and logs through the
 * inherited myLogger. The operationFeedback text goes only to the superclass, so the dialog always
 * shows the bundle message for that kind of failure.
 */
package com.nokia.em.bts.common.test.rfdiagnostic.send;

import com.nokia.em.bts.common.commissioning.core.SendSCFProgressUpdater;
import com.nokia.em.bts.common.test.rfdiagnostic.RFDiagnosticView;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressListener;

/**
 * Presents the send parameters progress with GUI dialog.
 * 
 */
public class RFDiagnosticSendSCFProgressUpdater extends SendSCFProgressUpdater {

	/**
	 * RFDiagnosticView obj. for showing GUI dialogs.
	 */
	private RFDiagnosticView myRfDiagnosticView;

	/**
	 * constructor with param
	 * @param stepProgressListener PStepProgressListener obj.
	 * @param rfDiagnosticView RFDiagnosticView obj.
	 */
	public RFDiagnosticSendSCFProgressUpdater(
			PStepProgressListener stepProgressListener,
			RFDiagnosticView rfDiagnosticView) {
		// The listener goes to the superclass, and the view is kept for the failure handlers
		// below. A null view would make each of them throw after the superclass handling has
		// already run.
		super(stepProgressListener);
		this.myRfDiagnosticView = rfDiagnosticView;
	}

	@Override
	public void fireActivationFailed(String operationFeedback) {
		// Superclass handling comes before the dialog, so whatever it reports to the progress
		// listener happens even if showing the dialog fails.
		super.fireActivationFailed(operationFeedback);
        myRfDiagnosticView.showFailedDialog(myRB.getString(
            "SendParameters.TaskName.ActivatingParameters.Failed.Other.Message_Text"));
        myLogger.debug("scf activation failed.");
	}

	@Override
	public void fireActivationFailedInvalidMessage(String operationFeedback) {
		super.fireActivationFailedInvalidMessage(operationFeedback);
		myRfDiagnosticView.showFailedDialog(myRB.getString(
			"SendParameters.TaskName.ActivatingParameters.Failed.InvalidMessage.Message_Text"));
		myLogger.debug("Activation failed: invalid message");
	}

	@Override
	public void fireSendingFailedBtsBusy(String operationFeedback) {
		super.fireSendingFailedBtsBusy(operationFeedback);
		// A busy BTS is shown with the BTS-rejected message key, not one specific to busy.
		myRfDiagnosticView.showFailedDialog(myRB.getString(
			"SendParameters.TaskName.SendingParameters.Failed.BTSRejected.Message_Text"));
		myLogger.debug("Send failed: bts busy");
	}

	@Override
	public void fireSendingFailedFailedInBts(String operationFeedback) {
		super.fireSendingFailedFailedInBts(operationFeedback);
		myRfDiagnosticView.showFailedDialog(myRB.getString(
			"SendParameters.TaskName.SendingParameters.Failed.Message_Text"));
		myLogger.debug("Send failed: failed in bts");
	}

	@Override
	public void fireSendingFailedFileWriteError(String operationFeedback) {
		super.fireSendingFailedFileWriteError(operationFeedback);
		myRfDiagnosticView.showFailedDialog(myRB.getString(
			"SendParameters.TaskName.SendingParameters.Failed.FileCreationError.Message_Text"));
		myLogger.debug("Send failed: file write error");
	}

	/**
	 * Unlike the other handlers, this one receives no feedback string, so only the fixed timeout
	 * message is involved.
	 */
	@Override
	public void fireActivationFailedTimeout() {
		super.fireActivationFailedTimeout();
		myRfDiagnosticView.showFailedDialog(myRB.getString(
		    "SendParameters.TaskName.ActivatingParameters.Failed.Timeout.Message_Text"));
		myLogger.debug("scf activation timed out.");
	}

	@Override
	public void fireSendingFailedInvalidMessage(String operationFeedback) {
		super.fireSendingFailedInvalidMessage(operationFeedback);
		myRfDiagnosticView.showFailedDialog(myRB.getString(
			"SendParameters.TaskName.SendingParameters.Failed.InvalidMessage.Message_Text"));
		myLogger.debug("Send failed: invalid message");
	}

	@Override
	public void fireSendingFailedTimedOut(String operationFeedback) {
		super.fireSendingFailedTimedOut(operationFeedback);
		myRfDiagnosticView.showFailedDialog(myRB.getString(
			"SendParameters.TaskName.SendingParameters.Failed.Timeout.Message_Text"));
		// This is the only handler here that logs at warn level; all the others log at debug.
		myLogger.warn("Send failed: time out");
	}

	@Override
	public void fireSendingFailedValidationFailure(String operationFeedback) {
		super.fireSendingFailedValidationFailure(operationFeedback);
		myRfDiagnosticView.showFailedDialog(myRB.getString(
			"SendParameters.TaskName.SendingParameters.Failed.ValidationFailure.Message_Text"));
		myLogger.debug("Send failed: Validation failure");
	}
}
