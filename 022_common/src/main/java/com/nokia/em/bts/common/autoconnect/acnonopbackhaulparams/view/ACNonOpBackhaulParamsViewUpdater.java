/*
 * Connects the backhaul-parameter model, XML import, user-action and connection-status callbacks
 * to one Swing view by way of a replaceable state object. Most incoming callbacks do no view work
 * themselves: they pass this object to a trigger method on the current state. The do...Event
 * methods are the context side, and nearly every one queues its view changes on the Swing event
 * thread. One shared instance is kept statically, and the view it drives is also static and is
 * replaced on each getInstance call. Parameter beans are wrapped in a value selector whose
 * per-field values fill the view's text fields and, for BTS data, their unmodified baselines.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.view;

import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.ACNonOPBackhaulParamsXmlHandlerListener;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.ACNonOpBackhaulParamsActionListener;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.ACNonOpBackhaulParamsModelListener;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.states.ACNonOpBackhaulParamsContext;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.states.ACNonOpBackhaulParamsIdle;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.states.ACNonOpBackhaulParamsState;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.utils.ACNonOpBackhaulParamsFormatValidator;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.utils.ACNonOpBackhaulParamsValueSelector;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsBean;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import javax.swing.SwingUtilities;

public class ACNonOpBackhaulParamsViewUpdater implements
		ACNonOpBackhaulParamsModelListener,
		ACNonOPBackhaulParamsXmlHandlerListener, ACNonOpBackhaulParamsContext,
		ACNonOpBackhaulParamsActionListener, ConnectionStatusListener {

	/**
	 * Static and read by every queued runnable only when it runs, so a view passed to a later
	 * getInstance call is the one updated by runnables still waiting in the queue.
	 */
	private static ACNonOpBackhaulParamsView myView;
	private static ACNonOpBackhaulParamsViewUpdater myInstance;
	/**
	 * Starts in the idle state and changes only through setState.
	 */
	private ACNonOpBackhaulParamsState myState = ACNonOpBackhaulParamsIdle.getInstance();
	/**
	 * Looked up by the runtime class; supplies the localized current-operation labels and
	 * event-log texts.
	 */
	private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

	private ACNonOpBackhaulParamsViewUpdater() {
	}

	/**
	 * Lazy singleton without synchronization. The first call creates the instance, and later calls
	 * reuse it.
	 */
	public static ACNonOpBackhaulParamsViewUpdater getInstance(
			ACNonOpBackhaulParamsView runOAMView) {
		if (myInstance == null) {
			myInstance = new ACNonOpBackhaulParamsViewUpdater();
		}
		// Set on every call, even when the instance already exists, so the most recent view passed
		// in is the one driven.
		myView = runOAMView;
		return myInstance;
	}

	// ACNonOpBackhaulParamsModelListener implementation//
	@Override
	public void acNonOpBackhaulParamsGetSuccessful(
			ACNonOpBackhaulParamsBean acNonOpBackhaulParamsBean) {

		// Model results are not applied here; the current state decides what to do with them.
		myState.triggerReadingBackhaulParametersSuccessfulEvent(this, acNonOpBackhaulParamsBean);
		
	}

	@Override
	public void acNonOpBackhaulParamsGetFailed(int result) {
		myState.triggerReadingBackhaulParametersFailedEvent(this, result);
		
	}

	@Override
	public void acNonOpBackhaulParamsUpdateSuccessful(ACNonOpBackhaulParamsBean acNonOpBackhaulParamsBean) {
		myState.triggerSendingBackhaulParametersSuccessfulEvent(this, acNonOpBackhaulParamsBean);
		
	}

	@Override
	public void acNonOpBackhaulParamsUpdateFailed(int result) {
		myState.triggerSendingBackhaulParametersFailedEvent(this, result);
		
	}

	// ACNonOpBackhaulParamsXmlHandlerListener implementation//

	@Override
	public void readFromXmlSuccessful(
			ACNonOpBackhaulParamsBean acNonOpBackhaulParamsBean) {

		myView.getImportFileComboBox().hidePopup();

		// Fields are overwritten and the buttons refreshed only if the user confirms; declining
		// leaves the current field values as they were.
		if (myView.showOverwriteConfirmationDialog()) {
			updateParamsFromFile(acNonOpBackhaulParamsBean);
			myView.updateButtonsAndFields();
		}
	}

	@Override
	public void readFromXmlFailed() {

		// A failed import only shows a balloon; the state is not consulted or changed.
		myView.showIncorrectFileErrorBalloon();
	}

	// ACNonOpBackhaulParamsContext implementation //

	@Override
	public void setState(ACNonOpBackhaulParamsState state) {
		// There is no null check; a null state would fail on the next trigger call.
		myState = state;
	}

	@Override
	public ACNonOpBackhaulParamsState getState() {
		return myState;
	}

	@Override
	public void doAvailableEvent() {

		// Each invokeLater hands the Swing work to the event thread, so callbacks arriving on
		// other threads never touch components directly; queued runnables run in posting order.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				myView.enabledFieldsAndButton(true);
				myView.setAutoconnectionCompleted(false);
				myView.updateButtonsAndFields();
			}
		});

	}

	@Override
	public void doCommissionedEvent() {

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// A commissioned BTS closes the dialog: fields are disabled, the closing warning
				// is shown, the view is hidden and the clear-and-restart dialog is disposed.
				myView.enabledFieldsAndButton(false);
				myView.showACNonOpBackhaulParamsDialogIsClosingWarning(true);
				myView.setVisible(false);
				myView.disposeClearAndRestartDialog();
				
			}
		});

	}

	@Override
	public void doAutoconnectionCompletedEvent() {

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// The flag is set before updateButtonsAndFields so the refresh sees the completed
				// status.
				myView.setAutoconnectionCompleted(true);
				myView.updateButtonsAndFields();
				myView.disposeClearAndRestartDialog();
			}
		});

	}

	@Override
	public void doConnectionInterruptedEvent() {

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Besides disabling input, any visible error balloon is hidden while the
				// connection is down.
				myView.setAutoconnectionCompleted(false);
				myView.enabledFieldsAndButton(false);
				myView.hideErrorBalloon();
			}
		});

	}

	@Override
	public void doConnectionResumedEvent() {

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// On resume, input is re-enabled and the fields are validated again rather than
				// restored from saved state.
				myView.enabledFieldsAndButton(true);
				myView.validateFields();
				
			}
		});

	}

	@Override
	public void doSendingBackhaulParametersEvent() {

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Starting a send sets the operation label, locks the input, starts the send
				// progress and writes an event-log entry, in that order.
				myView.setCurrentOperation(myRB.getString("ACNonOpBackhaulParameter_CurrentOperationSend_Text"));
				myView.enabledFieldsAndButton(false);
				myView.progressSendingStart();
				StaticInfo.addEvent(myRB.getString("ACNonOpBackhaulParameter_EventSending_Text"));

			}
		});

	}

	@Override
	public void doSendingBackhaulParametersSuccessfulEvent(
			 final ACNonOpBackhaulParamsBean bean) {

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				myView.setCurrentOperation("");
				myView.enabledFieldsAndButton(true);
				// The bean returned after a send sets both each field's baseline and its text from
				// the same selector, so the two match the returned values.
				ACNonOpBackhaulParamsValueSelector selector = new ACNonOpBackhaulParamsValueSelector(bean);
				updateUnmodifiedValues(selector);
				updateFieldsValue(selector);
				myView.updateButtonsAndFields();
				myView.progressCompleted();
				StaticInfo.addEvent(myRB.getString("ACNonOpBackhaulParameter_EventSendingCompleted_Text"));
				
			}
		});

	}

	@Override
	public void doSendingBackhaulParametersFailedEvent(final int failReason) {

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				myView.setCurrentOperation("");
				myView.enabledFieldsAndButton(true);
				myView.updateButtonsAndFields();
				// The same sequence as a successful send, except progress is marked failed and a
				// dialog is chosen by the fail reason.
				myView.progressFailed();
				StaticInfo.addEvent(myRB.getString("ACNonOpBackhaulParameter_EventSendingFailed_Text"));
				// 68: the BTS did not respond
				if (failReason == 68) {
				 myView.showBTSNotResponseErrorDialog();
				} else {
				// Any other reason, for example 1, gets the generic cannot-save dialog.
				myView.showCannotSaveChangesErrorDialog();
				}
			}
		});

	}

	@Override
	public void doClearAndRestartingEvent() {

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Clear and restart uses its own operation label and progress start, but locks the
				// input in the same way as a send.
				myView.setCurrentOperation(myRB.getString("ACNonOpBackhaulParameter_CurrentOperationClearAndRestart_Text"));
				myView.enabledFieldsAndButton(false);
				myView.progressClearAndRestartStart();
				StaticInfo.addEvent(myRB.getString("ACNonOpBackhaulParameter_EventClearAndRestart_Text"));

			}
		});

	}

	@Override
	public void doClearAndRestartingFailedEvent(final int failedReason) {

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				myView.setCurrentOperation("");
				myView.enabledFieldsAndButton(true);
				myView.updateButtonsAndFields();
				myView.progressFailed();
				StaticInfo.addEvent(myRB
						.getString("ACNonOpBackhaulParameter_EventClearAndRestartFailed_Text"));
				// 68: the BTS did not respond
				if (failedReason == 68) {
					 myView.showBTSNotResponseErrorDialog();
				} else { 
					// Any reason other than 68 shows the clear-and-restart failure dialog;
					// validateFields below runs in both branches.
					myView.showClearAndRestartFailedDialog();
			}
				myView.validateFields();
			}
		});

	}

	@Override
	public void doReadingBackhaulParametersEvent() {

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Entering the reading step also logs the clear-and-restart success text before
				// the read label and progress are set.
				StaticInfo.addEvent(myRB.getString("ACNonOpBackhaulParameter_EventClearAndRestartSucceeded_Text"));
				myView.setCurrentOperation(myRB.getString("ACNonOpBackhaulParameter_CurrentOperationRead_Text"));
				myView.enabledFieldsAndButton(false);
				myView.progressReadingStart();
			}
		});

	}

	@Override
	public void doReadingBackhaulParametersSuccessfulEvent(
			final ACNonOpBackhaulParamsBean bean) {

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				myView.setCurrentOperation("");
				myView.enabledFieldsAndButton(true);
				// Reading replaces the fields with BTS values first, so the button refresh,
				// error-dialog flag and error balloon that follow reflect the new values.
				updateParamsFromBTS(bean);
				myView.updateButtonsAndFields();
				myView.progressCompleted();
				myView.setErrorDialogVisibile(true);
				myView.showErrorBalloon();
				StaticInfo.addEvent(myRB.getString("ACNonOpBackhaulParameter_EventReadingParamsCompleted_Text"));
				
			}
		});

	}

	@Override
	public void doReadingBackhaulParametersFailedEvent(final int failReason) {

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				myView.setCurrentOperation("");
				myView.enabledFieldsAndButton(true);
				myView.updateButtonsAndFields();
				// Unlike send and clear-and-restart failures, a reason other than 68 opens no
				// dialog here; only the progress, the log entry and validation run.
				myView.progressFailed();
				StaticInfo.addEvent(myRB.getString("ACNonOpBackhaulParameter_EventReadingParamsFailed_Text"));
				// 68: the BTS did not respond
				if (failReason == 68) {
					 myView.showBTSNotResponseErrorDialog();
					}
				myView.validateFields();
			}
		});
		
	}

	@Override
	public void doReadingBackhaulParametersDuringStartupSuccessfulEvent(
			final ACNonOpBackhaulParamsBean bean) {

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// The startup read leaves the operation label, progress and enabled state as they
				// are, and only fills the fields and logs the result.
				updateParamsFromBTS(bean);
				myView.updateButtonsAndFields();
				StaticInfo.addEvent(myRB.getString("ACNonOpBackhaulParameter_EventReadingParamsCompleted_Text"));
			}
		});

	}

	@Override
	public void doReadingBackhaulParametersDuringStartupFailedEvent(int resultCode) {
			// Runs on the caller's thread without invokeLater, since it only adds an event-log
			// entry and touches no view component.
			StaticInfo.addEvent(myRB.getString("ACNonOpBackhaulParameter_EventReadingParamsFailed_Text"));
		}

	// ACNonOpBackhaulParamsActionListener implementation//

	@Override
	public void sendingStarted() {

		// User actions and BTS status notifications go to the state as well instead of being
		// handled here.
		myState.triggerSendingBackhaulParametersEvent(this);
	}

	@Override
	public void clearAndRestartStarted() {

		myState.triggerClearAndRestartingEvent(this);

	}

	@Override
	public void clearAndRestartFailed(int failedReason) {
		
		myState.triggerClearAndRestartingFailedEvent(this, failedReason);
		
	}

	@Override
	public void readingStarted() {
		myState.triggerReadingBackhaulParametersEvent(this);

	}

	@Override
	public void btsUncommssioned() {

		myState.triggerUncommissionedEvent(this);

	}

	@Override
	public void autoconnectionNotCompleted() {

		myState.triggerAutoconnectionNotCompletedEvent(this);

	}

	@Override
	public void btsCommissioned() {

		myState.triggerCommissionedEvent(this);

	}

	@Override
	public void autoconnectionCompleted() {

		myState.triggerAutoconnectionCompletedEvent(this);
	}

	// ConnectionStatusListener implementation
	@Override
	public boolean connectionInterrupted(
			ConnectionProgressNotifier notifier) throws Exception {
		// Returns true every time, after the state has been told of the interruption.
		myState.triggerConnectionInterruptedEvent(this);
		return true;
	}

	@Override
	public void connectionResumed() throws Exception {
		myState.triggerConnectionResumedEvent(this);

	}

	/**
	 * An abort causes no state transition and no view change.
	 */
	@Override
	public void connectionAborted() throws Exception {
		// nothing to do

	}

	/**
	 * Writes the selector's valid value for each of the ten fields as that field's baseline;
	 * updateFieldsValue writes the same values as displayed text, in the same field order.
	 */
	private void updateUnmodifiedValues(ACNonOpBackhaulParamsValueSelector selector) {
		myView.getPrimaryOMSTextfield().setUnmodifiedValue(selector.getPrimaryOMSValidValue());
		myView.getSecondaryOMSTextfield().setUnmodifiedValue(selector.getSecondaryOMSValidValue());
		myView.getPrimaryInitSecGatewayTextfield().setUnmodifiedValue(selector.getPrimaryInitSecGatewayValidValue());
		myView.getSecondaryInitSecGatewayTextfield().setUnmodifiedValue(selector.getSecondaryInitSecGatewayValidValue());
		myView.getPrimaryServingSecGatewayTextField().setUnmodifiedValue(selector.getPrimaryServingGatewayValidValue());
		myView.getSecondaryServingSecGatewayTextField().setUnmodifiedValue(selector.getSecondaryServingGatewayValidValue());
		myView.getCMPServerTextfield().setUnmodifiedValue(selector.getCMPServerValidValue());
		myView.getCMPServerPortTextField().setUnmodifiedValue(selector.getCMPServerPortValidValue());
		myView.getCASubjectNameTextField().setUnmodifiedValue(selector.getCASubjectNameValidValue());
		myView.getCMPDirectoryTextield().setUnmodifiedValue(selector.getCMPDiretoryValidValue());
	}
	
	private void updateFieldsValue(ACNonOpBackhaulParamsValueSelector selector) {
		myView.getPrimaryOMSTextfield().setText(selector.getPrimaryOMSValidValue());
		myView.getSecondaryOMSTextfield().setText(selector.getSecondaryOMSValidValue());
		myView.getPrimaryInitSecGatewayTextfield().setText(selector.getPrimaryInitSecGatewayValidValue());
		myView.getSecondaryInitSecGatewayTextfield().setText(selector.getSecondaryInitSecGatewayValidValue());
		myView.getPrimaryServingSecGatewayTextField().setText(selector.getPrimaryServingGatewayValidValue());
		myView.getSecondaryServingSecGatewayTextField().setText(selector.getSecondaryServingGatewayValidValue());
		myView.getCMPServerTextfield().setText(selector.getCMPServerValidValue());
		myView.getCMPServerPortTextField().setText(selector.getCMPServerPortValidValue());
		myView.getCASubjectNameTextField().setText(selector.getCASubjectNameValidValue());
		myView.getCMPDirectoryTextield().setText(selector.getCMPDiretoryValidValue());
	}
	
	/**
	 * BTS data sets both baselines and text, then opens the incorrect-parameter dialog if any
	 * value is invalid. checkSecondaryFields runs whether or not the values are valid.
	 */
	private void updateParamsFromBTS(ACNonOpBackhaulParamsBean bean) {
		ACNonOpBackhaulParamsValueSelector valueSelector = new ACNonOpBackhaulParamsValueSelector(
				bean);
		updateUnmodifiedValues(valueSelector);
		updateFieldsValue(valueSelector);
		if (hasInvalidParameterValue(valueSelector)) {
			myView.createIncorrectParameterDialog();
		}
		myView.checkSecondaryFields();
	}
	
	/**
	 * An import sets only the displayed text, so the baselines keep the values last read from or
	 * sent to the BTS.
	 */
	private void updateParamsFromFile(ACNonOpBackhaulParamsBean bean) {
		ACNonOpBackhaulParamsValueSelector valueSelector = new ACNonOpBackhaulParamsValueSelector(bean);
		updateFieldsValue(valueSelector);
		
		if (hasInvalidParameterValue(valueSelector)) {
			// When invalid, only a balloon is shown and checkSecondaryFields is skipped, unlike
			// the BTS path.
			myView.showIncorrectParametersErrorBalloon();
		} else {
			myView.checkSecondaryFields();
		}
	}	
	
	private boolean hasInvalidParameterValue(ACNonOpBackhaulParamsValueSelector selector) {
		// Invalid if the selector reports an incorrect parameter or the non-IP/FQDN format check
		// fails; because of short-circuiting, the format validator runs only when the selector
		// reports none.
		return selector.hasIncorrectParameter()
				|| !ACNonOpBackhaulParamsFormatValidator.isNonIpFqdnParamsValid(selector);
	}
}
