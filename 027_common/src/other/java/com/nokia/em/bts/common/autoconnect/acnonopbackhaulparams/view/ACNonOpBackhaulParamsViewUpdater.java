/*
 * Carries backhaul-parameter events from the model, from XML file import, from connection status
 * and from user actions into a Swing view, using a state object to pick the reaction. Each
 * incoming callback is forwarded to the current ACNonOpBackhaulParamsState with this object as
 * context. The state then calls back one of the do*Event methods, which queue view changes on the
 * Swing event thread with invokeLater. One shared instance holds the view in a static field set by
 * getInstance, so getInstance must receive a view before any event reaches it. Parameter values
 * from a bean are wrapped in a value selector and written into the view, both as each field's
 * unmodified baseline and as its displayed text.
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
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsBean;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import javax.swing.SwingUtilities;

/**
 * Serves both as the listener for outside events and as the context passed to the states. Which
 * do*Event method runs, if any, is decided by the state that receives the trigger.
 */
public class ACNonOpBackhaulParamsViewUpdater implements
		ACNonOpBackhaulParamsModelListener,
		ACNonOPBackhaulParamsXmlHandlerListener, ACNonOpBackhaulParamsContext,
		ACNonOpBackhaulParamsActionListener, ConnectionStatusListener {
	/**
	 * Shared by the single instance and overwritten on every getInstance call. The runnables read
	 * this field when they run, not when they are queued, so they use whatever view was passed
	 * last.
	 */
	private static ACNonOpBackhaulParamsView myView;
	/**
	 * Created lazily by the first getInstance call and reused afterwards.
	 */
	private static ACNonOpBackhaulParamsViewUpdater myInstance = null;

	/**
	 * Three pairs of raw IKE verification mode values and their combo-box texts, used only by
	 * getIKEVerificationModevalue.
	 */
	private String ACCEPT_ANY  = "ACCEPT_ANY";
	private String ACCEPT_ANY_UI = "Accept any";
	private String PROPOSE_AND_VERIFY = "PROPOSE_AND_VERIFY";
	private String PROPOSE_AND_VERIFY_UI = "Propose and verify";
	private String VERIFY = "VERIFY";
	private String VERIFY_UI = "Verify";
	
	/**
	 * Starts in the idle state and changes only through setState.
	 */
	private ACNonOpBackhaulParamsState myState = ACNonOpBackhaulParamsIdle
			.getInstance();
	/**
	 * Looked up by this class and supplies the event-log and current-operation texts.
	 */
	private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

	/**
	 * Private, so the only way to get an instance is getInstance.
	 */
	private ACNonOpBackhaulParamsViewUpdater() {

	}

	/**
	 * Creates the instance only when none exists, but replaces the view on every call, even when
	 * the instance already existed.
	 */
	public static ACNonOpBackhaulParamsViewUpdater getInstance(
			ACNonOpBackhaulParamsView view) {
		if (myInstance == null) {
			myInstance = new ACNonOpBackhaulParamsViewUpdater();
		}
		myView = view;
		return myInstance;
	}

	/**
	 * Successful read from the model: the current state chooses the reaction, so the same callback
	 * can lead to different do*Event methods in different states.
	 */
	public void acNonOpBackhaulParamsGetSuccessful(
			ACNonOpBackhaulParamsBean bean) {
		myState.triggerReadingBackhaulParametersSuccessfulEvent(this, bean);
	}

	public void acNonOpBackhaulParamsGetFailed(int failReason) {
		myState.triggerReadingBackhaulParametersFailedEvent(this, failReason);
	}

	public void acNonOpBackhaulParamsUpdateSuccessful(
			ACNonOpBackhaulParamsBean bean) {
		myState.triggerSendingBackhaulParametersSuccessfulEvent(this, bean);
	}

	public void acNonOpBackhaulParamsUpdateFailed(int failReason) {
		myState.triggerSendingBackhaulParametersFailedEvent(this, failReason);
	}

	/**
	 * Closes the import popup first. Fields change only if the user confirms the overwrite. The
	 * file's values are loaded, the buttons are refreshed, and the combo box description is set to
	 * fileName. The view is called directly here, not through invokeLater.
	 */
	public void readFromXmlSuccessful(ACNonOpBackhaulParamsBean bean, String fileName) {
		myView.getImportFileComboBox().hidePopup();
		if (myView.showOverwriteConfirmationDialog()) {
			updateParamsFromFile(bean);
			myView.updateButtonsAndFields();
			myView.setImportFileComoboBoxDescriptopn(fileName);
		}
		
	}

	/**
	 * Shows only the error balloon and leaves all fields as they were.
	 */
	public void readFromXmlFailed() {
		myView.showIncorrectFileErrorBalloon();
	}

	/**
	 * Called by the states to switch state. The next trigger goes to the new state.
	 */
	public void setState(ACNonOpBackhaulParamsState state) {
		myState = state;
	}

	public ACNonOpBackhaulParamsState getState() {
		return myState;
	}

	/**
	 * The completed flag is cleared before updateButtonsAndFields, so the refresh uses the new
	 * flag.
	 */
	public void doAvailableEvent() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				ACNonOpBackhaulParamsViewUpdater.myView.enabledFieldsAndButton(true);
				myView.setAutoconnectionCompleted(false);
				myView.updateButtonsAndFields();
			}
		});
	}

	/**
	 * Disables input, closes any open confirmation dialogs, drops unsaved edits and hides the
	 * view, with the closing warning shown (true). Unlike the autoconnection-completed path, it
	 * does not change the completed flag.
	 */
	public void doCommissionedEvent() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				myView.enabledFieldsAndButton(false);
				myView.hideSendConfirmDialog();
				myView.hideOverwriteConfirmationDialog();
				myView.hideCloseAndDiscardConfirmationDialog();
				myView.discardFieldsChanges();
				myView.showACNonOpBackhaulParamsDialogIsClosingWarning(true);
				myView.setVisible(false);
				myView.disposeClearAndRestartDialog();
				myView.disposeNE3SDialog();
			}
		});
	}

	/**
	 * Sets the completed flag before refreshing buttons, then closes the view with the same steps
	 * as the commissioned path, but with the closing warning turned off (false).
	 */
	public void doAutoconnectionCompletedEvent() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				myView.setAutoconnectionCompleted(true);
				ACNonOpBackhaulParamsViewUpdater.myView.updateButtonsAndFields();
				myView.hideSendConfirmDialog();
				myView.hideOverwriteConfirmationDialog();
				myView.hideCloseAndDiscardConfirmationDialog();
				myView.discardFieldsChanges();
				myView.showACNonOpBackhaulParamsDialogIsClosingWarning(false);
				myView.setVisible(false);
				myView.disposeClearAndRestartDialog();
				myView.disposeNE3SDialog();
			}
		});
	}

	/**
	 * Disposes the dialogs instead of hiding them, drops unsaved edits and the error balloon, and
	 * leaves the input disabled. The view's visibility is not changed.
	 */
	public void doConnectionInterruptedEvent() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				myView.setAutoconnectionCompleted(false);
				myView.enabledFieldsAndButton(false);
				myView.disposeSendConfirmDialog();
				myView.disposeDiscardConfirmDialog();
				myView.disposeOverwriteConfirmationDialog();
				myView.disposeClearAndRestartDialog();
				myView.disposeErrorDialog();
				myView.disposeNE3SDialog();
				myView.discardFieldsChanges();
				myView.hideErrorBalloon();
			}
		});
	}

	/**
	 * Re-enables input and runs validation again. Edits were already dropped when the connection
	 * was interrupted.
	 */
	public void doConnectionResumedEvent() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				ACNonOpBackhaulParamsViewUpdater.myView.enabledFieldsAndButton(true);
				ACNonOpBackhaulParamsViewUpdater.myView.validateFields();
			}
		});
	}

	/**
	 * Shows the send operation text and disables input, so values cannot be edited while the send
	 * runs. It then starts the send progress and logs the event.
	 */
	public void doSendingBackhaulParametersEvent() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				ACNonOpBackhaulParamsViewUpdater.myView
						.setCurrentOperation(myRB
								.getString("ACNonOpBackhaulParameter_CurrentOperationSend_Text"));
				ACNonOpBackhaulParamsViewUpdater.myView.enabledFieldsAndButton(false);
				ACNonOpBackhaulParamsViewUpdater.myView.progressSendingStart();
				StaticInfo
						.addEvent(myRB
								.getString("ACNonOpBackhaulParameter_EventSending_Text"));
			}
		});
	}

	/**
	 * The bean returned by the send becomes the new baseline and the displayed values. The
	 * baseline is set before the text, in the same order updateParamsFromBTS uses, and the
	 * CMP-related fields are then rewritten.
	 */
	public void doSendingBackhaulParametersSuccessfulEvent(
			final ACNonOpBackhaulParamsBean bean) {
		final ACNonOpBackhaulParamsBean tempBean = bean;
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				myView.setCurrentOperation("");
				ACNonOpBackhaulParamsViewUpdater.myView.enabledFieldsAndButton(true);
				ACNonOpBackhaulParamsValueSelector selector = new ACNonOpBackhaulParamsValueSelector(
						tempBean);
				updateUnmodifiedValues(selector);
				updateFieldsValue(selector);
				updateRelatedCMPValue(selector);
				ACNonOpBackhaulParamsViewUpdater.myView.updateButtonsAndFields();
				ACNonOpBackhaulParamsViewUpdater.myView.progressCompleted();
				StaticInfo.addEvent(myRB
						.getString("ACNonOpBackhaulParameter_EventSendingCompleted_Text"));
			}
		});
	}

	/**
	 * Restores input and marks progress failed. No field values are written, so the user's edits
	 * stay for a retry.
	 */
	public void doSendingBackhaulParametersFailedEvent(final int failReason) {
		final int reason = failReason;
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				ACNonOpBackhaulParamsViewUpdater.myView.setCurrentOperation("");
				ACNonOpBackhaulParamsViewUpdater.myView.enabledFieldsAndButton(true);
				ACNonOpBackhaulParamsViewUpdater.myView.updateButtonsAndFields();
				ACNonOpBackhaulParamsViewUpdater.myView.progressFailed();
				StaticInfo
						.addEvent(myRB
								.getString("ACNonOpBackhaulParameter_EventSendingFailed_Text"));
				// 68: the BTS did not respond
				if (reason == 68) {
					ACNonOpBackhaulParamsViewUpdater.myView.showBTSNotResponseErrorDialog();
				} else {
					ACNonOpBackhaulParamsViewUpdater.myView.showCannotSaveChangesErrorDialog();
				}
			}
		});
	}

	/**
	 * Same pattern as the start of a send, with the clear-and-restart texts and progress.
	 */
	public void doClearAndRestartingEvent() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				ACNonOpBackhaulParamsViewUpdater.myView
						.setCurrentOperation(myRB
								.getString("ACNonOpBackhaulParameter_CurrentOperationClearAndRestart_Text"));
				ACNonOpBackhaulParamsViewUpdater.myView
						.enabledFieldsAndButton(false);
				ACNonOpBackhaulParamsViewUpdater.myView.progressClearAndRestartStart();
				StaticInfo
						.addEvent(myRB
								.getString("ACNonOpBackhaulParameter_EventClearAndRestart_Text"));
			}
		});
	}

	/**
	 * Mirrors the send failure but shows a different dialog for other reasons, and runs field
	 * validation again at the end.
	 */
	public void doClearAndRestartingFailedEvent(final int failedReason) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				ACNonOpBackhaulParamsViewUpdater.myView.setCurrentOperation("");
				ACNonOpBackhaulParamsViewUpdater.myView
						.enabledFieldsAndButton(true);
				ACNonOpBackhaulParamsViewUpdater.myView.updateButtonsAndFields();
				ACNonOpBackhaulParamsViewUpdater.myView.progressFailed();
				StaticInfo
						.addEvent(myRB
								.getString("ACNonOpBackhaulParameter_EventClearAndRestartFailed_Text"));
				// Code 68 has the same meaning here as in the send-failure path.
				if (failedReason == 68) {
					ACNonOpBackhaulParamsViewUpdater.myView.showBTSNotResponseErrorDialog();
				} else {
					ACNonOpBackhaulParamsViewUpdater.myView.showClearAndRestartFailedDialog();
				}
				ACNonOpBackhaulParamsViewUpdater.myView.validateFields();
			}
		});
	}

	/**
	 * Logs the clear-and-restart success text, then switches the view to the reading operation
	 * with input disabled.
	 */
	public void doReadingBackhaulParametersEvent() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				StaticInfo
						.addEvent(myRB
								.getString("ACNonOpBackhaulParameter_EventClearAndRestartSucceeded_Text"));
				ACNonOpBackhaulParamsViewUpdater.myView
						.setCurrentOperation(myRB
								.getString("ACNonOpBackhaulParameter_CurrentOperationRead_Text"));
				ACNonOpBackhaulParamsViewUpdater.myView.enabledFieldsAndButton(false);
				ACNonOpBackhaulParamsViewUpdater.myView.progressReadingStart();
			}
		});
	}

	/**
	 * Loads the bean as both baseline and displayed values, completes the progress, then makes the
	 * error dialog visible and shows the error balloon.
	 */
	public void doReadingBackhaulParametersSuccessfulEvent(
			final ACNonOpBackhaulParamsBean bean) {
		final ACNonOpBackhaulParamsBean tempBean = bean;
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				ACNonOpBackhaulParamsViewUpdater.myView.setCurrentOperation("");
				ACNonOpBackhaulParamsViewUpdater.myView.enabledFieldsAndButton(true);
				updateParamsFromBTS(tempBean);
				ACNonOpBackhaulParamsViewUpdater.myView.updateButtonsAndFields();
				ACNonOpBackhaulParamsViewUpdater.myView.progressCompleted();
				ACNonOpBackhaulParamsViewUpdater.myView.setErrorDialogVisibile(true);
				ACNonOpBackhaulParamsViewUpdater.myView.showErrorBalloon();
				StaticInfo
						.addEvent(myRB
								.getString("ACNonOpBackhaulParameter_EventReadingParamsCompleted_Text"));
			}
		});
	}

	/**
	 * Only code 68 opens a dialog here. Any other reason just logs, marks progress failed and runs
	 * validation again.
	 */
	public void doReadingBackhaulParametersFailedEvent(final int failReason) {
		final int reason = failReason;
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				ACNonOpBackhaulParamsViewUpdater.myView.setCurrentOperation("");
				ACNonOpBackhaulParamsViewUpdater.myView
						.enabledFieldsAndButton(true);
				ACNonOpBackhaulParamsViewUpdater.myView.updateButtonsAndFields();
				ACNonOpBackhaulParamsViewUpdater.myView.progressFailed();
				StaticInfo
						.addEvent(myRB
								.getString("ACNonOpBackhaulParameter_EventReadingParamsFailed_Text"));
				if (reason == 68) {
					ACNonOpBackhaulParamsViewUpdater.myView.showBTSNotResponseErrorDialog();
				}
				ACNonOpBackhaulParamsViewUpdater.myView.validateFields();
			}
		});
	}

	/**
	 * A quiet load at startup: it sets no operation text, changes no enabled state and shows no
	 * progress. It only fills fields and logs.
	 */
	public void doReadingBackhaulParametersDuringStartupSuccessfulEvent(
			final ACNonOpBackhaulParamsBean bean) {
		final ACNonOpBackhaulParamsBean tempBean = bean;
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				updateParamsFromBTS(tempBean);
				ACNonOpBackhaulParamsViewUpdater.myView.updateButtonsAndFields();
				StaticInfo
						.addEvent(myRB
								.getString("ACNonOpBackhaulParameter_EventReadingParamsCompleted_Text"));
			}
		});
	}

	/**
	 * Only logs, directly on the calling thread, and does not touch the view.
	 */
	public void doReadingBackhaulParametersDuringStartupFailedEvent(
			int failReason) {
		StaticInfo
				.addEvent(myRB
						.getString("ACNonOpBackhaulParameter_EventReadingParamsFailed_Text"));

	}

	/**
	 * User-action callbacks: each one only forwards to the current state.
	 */
	public void sendingStarted() {
		myState.triggerSendingBackhaulParametersEvent(this);
	}

	public void clearAndRestartStarted() {
		myState.triggerClearAndRestartingEvent(this);
	}

	public void clearAndRestartFailed(int failedReason) {
		myState.triggerClearAndRestartingFailedEvent(this, failedReason);
	}

	public void readingStarted() {
		myState.triggerReadingBackhaulParametersEvent(this);
	}

	public void btsUncommssioned() {
		myState.triggerUncommissionedEvent(this);
	}

	public void autoconnectionNotCompleted() {
		myState.triggerAutoconnectionNotCompletedEvent(this);
	}

	public void btsCommissioned() {
		myState.triggerCommissionedEvent(this);
	}

	public void autoconnectionCompleted() {
		myState.triggerAutoconnectionCompletedEvent(this);
	}

	/**
	 * Always returns true once the state has been notified. An exception thrown by the state
	 * propagates instead.
	 */
	public boolean connectionInterrupted(
			ConnectionProgressNotifier progressNotifier) throws Exception {
		this.myState.triggerConnectionInterruptedEvent(this);
		return true;
	}

	@Override
	public void connectionResumed() throws Exception {
		this.myState.triggerConnectionResumedEvent(this);

	}

	@Override
	public void connectionAborted() throws Exception {

	}

	/**
	 * Sets the baseline of each field from the selector. Both combo boxes get display texts, so
	 * the baseline matches the shown items; for example, VERIFY becomes "Verify" before it is
	 * stored.
	 */
	private void updateUnmodifiedValues(
			ACNonOpBackhaulParamsValueSelector selector) {

		myView.getMPlaneIPPreferenceComboBox().setUnmodifiedValue(getMPlaneValue(selector.getMPlaneIPValue()));
		
		myView.getPrimaryOMSTextfield().setUnmodifiedValue(
				selector.getPrimaryOMSValidValue());
		myView.getSecondaryOMSTextfield().setUnmodifiedValue(
				selector.getSecondaryOMSValidValue());
		myView.getPrimaryInitSecGatewayTextfield().setUnmodifiedValue(
				selector.getPrimaryInitSecGatewayValidValue());
		myView.getSecondaryInitSecGatewayTextfield().setUnmodifiedValue(
				selector.getSecondaryInitSecGatewayValidValue());
		myView.getPrimaryServingSecGatewayTextField().setUnmodifiedValue(
				selector.getPrimaryServingGatewayValidValue());
		myView.getSecondaryServingSecGatewayTextField().setUnmodifiedValue(
				selector.getSecondaryServingGatewayValidValue());
		myView.getCMPServerTextfield().setUnmodifiedValue(
				selector.getCMPServerValidValue());
		myView.getCMPServerPortTextField().setUnmodifiedValue(
				selector.getCMPServerPortValidValue());
		myView.getCASubjectNameTextField().setUnmodifiedValue(
				selector.getCASubjectNameValidValue());
		myView.getCMPDirectoryTextield().setUnmodifiedValue(
				selector.getCMPDiretoryValidValue());
		
		myView.getNumberOfAlternativeField().setUnmodifiedValue(
						selector.getBtsNumberOfSubjectAltNameValue());
		myView.getDomainOfAlternativeField().setUnmodifiedValue(
						selector.getBtsDomainOfSubjectAltNameValue());
		myView.getPeerIKEIdentityVerificationComboBox().setUnmodifiedValue(
				getIKEVerificationModevalue(selector
						.getIKEVerificationModeValidValue()));
		myView.getIKEPrimaryInitSecGatewayField().setUnmodifiedValue(
				selector.getIKEPrimaryInitSecGatewayValidValue());
		myView.getIKESecondaryInitSecGatewayField().setUnmodifiedValue(
				selector.getIKESecondaryInitSecGatewayValidValue());
		myView.getIKEPrimaryServingSecGatewayField().setUnmodifiedValue(
				selector.getIKEPrimaryServingGatewayValidValue());
		myView.getIKESecondaryServingSecGatewayField().setUnmodifiedValue(
				selector.getIKESecondaryServingGatewayValidValue());
		myView.setNE3SIPUnmodifiedValue(selector.getNE3SIPServersValue());

	}

	/**
	 * Writes the same set of values as visible text or combo selections. The NE3S server list is
	 * both set and updated in the view.
	 */
	private void updateFieldsValue(ACNonOpBackhaulParamsValueSelector selector) {
		myView.getMPlaneIPPreferenceComboBox().setSelectedItem(getMPlaneValue(selector.getMPlaneIPValue()));
		myView.getPrimaryOMSTextfield().setText(
				selector.getPrimaryOMSValidValue());
		myView.getSecondaryOMSTextfield().setText(
				selector.getSecondaryOMSValidValue());
		myView.getPrimaryInitSecGatewayTextfield().setText(
				selector.getPrimaryInitSecGatewayValidValue());
		myView.getSecondaryInitSecGatewayTextfield().setText(
				selector.getSecondaryInitSecGatewayValidValue());
		myView.getPrimaryServingSecGatewayTextField().setText(
				selector.getPrimaryServingGatewayValidValue());
		myView.getSecondaryServingSecGatewayTextField().setText(
				selector.getSecondaryServingGatewayValidValue());
		myView.getCMPServerTextfield()
				.setText(selector.getCMPServerValidValue());
		myView.getCMPServerPortTextField().setText(
				selector.getCMPServerPortValidValue());
		myView.getCASubjectNameTextField().setText(
				selector.getCASubjectNameValidValue());
		myView.getCMPDirectoryTextield()
				.setText(selector.getCMPDiretoryValidValue());
		myView.getNumberOfAlternativeField().setText(
				selector.getBtsNumberOfSubjectAltNameValue());
		myView.getDomainOfAlternativeField().setText(
				selector.getBtsDomainOfSubjectAltNameValue());
		myView.getPeerIKEIdentityVerificationComboBox().setSelectedItem(
				getIKEVerificationModevalue(selector
						.getIKEVerificationModeValidValue()));
		myView.getIKEPrimaryInitSecGatewayField().setText(
				selector.getIKEPrimaryInitSecGatewayValidValue());
		myView.getIKESecondaryInitSecGatewayField().setText(
				selector.getIKESecondaryInitSecGatewayValidValue());
		myView.getIKEPrimaryServingSecGatewayField().setText(
				selector.getIKEPrimaryServingGatewayValidValue());
		myView.getIKESecondaryServingSecGatewayField().setText(
				selector.getIKESecondaryServingGatewayValidValue());
		myView.getIKEPrimaryInitSecGatewayField().setText(
				selector.getIKEPrimaryInitSecGatewayValidValue());
		myView.setNE3SIPServers(selector.getNE3SIPServersValue());
		myView.updateNE3SIPServers(selector.getNE3SIPServersValue());
	}
	
	/**
	 * Reverse lookup in the view's M-plane map. If the value equals the entry stored under "IPv6",
	 * it returns "IPv6". IPv6 is checked before IPv4, and an unmatched value is returned
	 * unchanged.
	 */
	private String getMPlaneValue(String myMPlaneIPValue){
		if(myMPlaneIPValue.equals(ACNonOpBackhaulParamsView.getMPlaneValueMap().get("IPv6")))
			return "IPv6";
		if(myMPlaneIPValue.equals(ACNonOpBackhaulParamsView.getMPlaneValueMap().get("IPv4")))
			return "IPv4";
		return myMPlaneIPValue;		
	}
	/**
	 * Converts a raw mode into its combo-box text, for example "PROPOSE_AND_VERIFY" becomes
	 * "Propose and verify". equals is called on the constant, so null or an unknown value is
	 * returned unchanged without an exception.
	 */
	private String getIKEVerificationModevalue(
			String IKEIdentityModeItemValue) {
		if ( ACCEPT_ANY.equals(IKEIdentityModeItemValue)){
			return ACCEPT_ANY_UI;
		}
		if ( PROPOSE_AND_VERIFY.equals(IKEIdentityModeItemValue)){
			return PROPOSE_AND_VERIFY_UI;
		}
		if ( VERIFY.equals(IKEIdentityModeItemValue)){
			return VERIFY_UI;
		}
		
		return IKEIdentityModeItemValue;
	}

	/**
	 * Shared by both BTS read paths: sets the baseline, the text and the CMP-related values. An
	 * incorrect-parameter dialog is created only for invalid values, while the secondary-field
	 * check and the import combo reset run every time.
	 */
	private void updateParamsFromBTS(ACNonOpBackhaulParamsBean bean) {
		ACNonOpBackhaulParamsValueSelector selector = new ACNonOpBackhaulParamsValueSelector(
				bean);
		updateUnmodifiedValues(selector);
		updateFieldsValue(selector);
		updateRelatedCMPValue(selector);
		if (hasInvalidParameterValue(selector))
			myView.createIncorrectParameterDialog();
		myView.checkSecondaryFields();
		myView.setImportFileComoboBoxToSelect();
	}

	/**
	 * Rewrites the dependent fields as text only. Their baselines are left as they are.
	 */
	private void updateRelatedCMPValue(ACNonOpBackhaulParamsValueSelector selector) {
		myView.getCMPServerPortTextField().setText(
				selector.getCMPServerPortValidValue());
		myView.getCMPDirectoryTextield().setText(
				selector.getCMPDiretoryValidValue());
		myView.getCASubjectNameTextField().setText(
				selector.getCASubjectNameValidValue());
		myView.getPrimaryInitSecGatewayTextfield().setText(
				selector.getPrimaryInitSecGatewayValidValue());
		myView.getNumberOfAlternativeField().setText(
				selector.getBtsNumberOfSubjectAltNameValue());
		myView.getDomainOfAlternativeField().setText(
				selector.getBtsDomainOfSubjectAltNameValue());
	}

	/**
	 * Sets only the displayed values, so the baseline keeps the values last read or sent.
	 */
	private void updateParamsFromFile(ACNonOpBackhaulParamsBean bean) {
		ACNonOpBackhaulParamsValueSelector selector = new ACNonOpBackhaulParamsValueSelector(
				bean);
		updateFieldsValue(selector);

		// When the file has an empty CMP server, its dependent fields are cleared instead of being
		// taken from the file.
		if (!TextUtils.isNullOrEmpty(selector.getCMPServerValidValue())) {
			updateRelatedCMPValue(selector);
		} else {
			myView.clearCMPServerRelatedFieldWhenCMPServerEmpty();
		}

		// For invalid values a balloon is shown and the secondary-field check is skipped. The BTS
		// path, by contrast, always runs that check.
		if (hasInvalidParameterValue(selector))
			myView.showIncorrectParametersErrorBalloon();
		else
			myView.checkSecondaryFields();
	}
	/**
	 * A selector is invalid if it reports an incorrect parameter or if isNonIpFqdnParamsValid
	 * rejects it. Either condition alone is enough.
	 */
	private boolean hasInvalidParameterValue(
			ACNonOpBackhaulParamsValueSelector selector) {
		return (selector.hasIncorrectParameter())
				|| (!ACNonOpBackhaulParamsFormatValidator
						.isNonIpFqdnParamsValid(selector));
	}
}
