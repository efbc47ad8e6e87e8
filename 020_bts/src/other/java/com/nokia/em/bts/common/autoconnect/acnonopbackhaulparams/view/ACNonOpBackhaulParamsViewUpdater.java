/*
 * Turns model results, XML import results, user actions and connection status changes into updates
 * of one backhaul parameter view, routed through a swappable state object. Each incoming callback
 * calls a trigger method on the current state and passes this object as the context. The context's
 * setState and do...Event methods are how a state moves on and changes the screen. Most do...Event
 * methods queue their Swing work with invokeLater. Shared state is a single static instance, a
 * static view reference replaced on every getInstance call, and the current state, which starts as
 * the Idle singleton.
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

/**
 * One object plays four roles: listener for model results, listener for XML import results,
 * state-machine context and action listener. It also receives connection status callbacks.
 */
public class ACNonOpBackhaulParamsViewUpdater implements ACNonOpBackhaulParamsModelListener,
                                                         ACNonOPBackhaulParamsXmlHandlerListener,
                                                         ACNonOpBackhaulParamsContext,
                                                         ACNonOpBackhaulParamsActionListener,
                                                         ConnectionStatusListener{

  /**
   * Static and overwritten by every getInstance call, so all view updates from any holder of the
   * singleton go to the view passed most recently.
   */
  private static ACNonOpBackhaulParamsView myView;
  /**
   * Created on the first getInstance call and reused after that.
   */
  private static ACNonOpBackhaulParamsViewUpdater myInstance;
  /**
   * Every trigger call is dispatched through this field, and setState replaces it.
   */
  private ACNonOpBackhaulParamsState myState  = ACNonOpBackhaulParamsIdle.getInstance();
  /**
   * Looked up for this class, and supplies the operation labels and event-log texts by key.
   */
  private ResourceBundle myRB = I18n.getI18n().getBundle( getClass() );

  private ACNonOpBackhaulParamsViewUpdater() {
  }

  /**
   * The instance is created once, but the view is replaced on every call. Passing a second view
   * therefore redirects updates meant for the first.
   */
  public static ACNonOpBackhaulParamsViewUpdater getInstance(final ACNonOpBackhaulParamsView view) {

    if(myInstance == null) {
      myInstance = new ACNonOpBackhaulParamsViewUpdater();
    }
    myView = view;
    return myInstance;
  }

  // ACNonOpBackhaulParamsModelListener
  public void acNonOpBackhaulParamsGetSuccessful(final ACNonOpBackhaulParamsBean bean) {
    // Model callbacks never touch the view directly; the current state chooses which do...Event
    // method, if any, follows.
    myState.triggerReadingBackhaulParametersSuccessfulEvent(this, bean);
  }

  public void acNonOpBackhaulParamsGetFailed(final int failReason) {
    myState.triggerReadingBackhaulParametersFailedEvent(this, failReason);
  }

  public void acNonOpBackhaulParamsUpdateSuccessful(final ACNonOpBackhaulParamsBean bean) {
    myState.triggerSendingBackhaulParametersSuccessfulEvent(this, bean);
  }

  public void acNonOpBackhaulParamsUpdateFailed(final int failReason) {
    myState.triggerSendingBackhaulParametersFailedEvent(this, failReason);
  }
  // ACNonOpBackhaulParamsModelListener

  // ACNonOPBackhaulParamsXmlHandlerListener
  public void readFromXmlSuccessful(final ACNonOpBackhaulParamsBean bean, final String fileName) {
    // The combo popup is closed first so it is not left open behind the overwrite confirmation
    // dialog.
    myView.getImportFileComboBox().hidePopup();
    // If the user declines, the file's values are dropped, and the fields and combo description
    // stay as they were.
    if(myView.showOverwriteConfirmationDialog()){
      // Imported values replace only the displayed text, not the unmodified baselines, so they
      // show as pending changes against the values read from the device.
      updateParamsFromFile(bean);
      myView.updateButtonsAndFields();
      myView.setImportFileComoboBoxDescriptopn(fileName);
    }
  }

  public void readFromXmlFailed() {
    myView.showIncorrectFileErrorBalloon();
  }
  // ACNonOPBackhaulParamsXmlHandlerListener

  // ACNonOpBackhaulParamsContext
  public void setState(final ACNonOpBackhaulParamsState state) {
    // No check is made here; whatever is stored receives every later trigger call, including null.
    myState = state;
  }

  public ACNonOpBackhaulParamsState getState() {
    return myState;
  }

  public void doAvailableEvent() {

    // invokeLater queues these changes on the Swing event dispatch thread, so the view is changed
    // there whatever thread the state calls from.
    SwingUtilities.invokeLater( new Runnable() {
      public void run() {

        myView.enabledFieldsAndButton(true);
        myView.setAutoconnectionCompleted(false);
        myView.updateButtonsAndFields();
      }
    });
  }

  public void doCommissionedEvent() {

    SwingUtilities.invokeLater( new Runnable() {
      public void run() {

        // Fields are locked, every confirmation dialog is hidden and unsent edits are dropped
        // before the dialog itself is hidden.
        myView.enabledFieldsAndButton(false);
        myView.hideSendConfirmDialog();;
        myView.hideOverwriteConfirmationDialog();
        myView.hideCloseAndDiscardConfirmationDialog();
        myView.discardFieldsChanges();
        // The closing warning is shown with true here, and with false when autoconnection
        // completes; the other steps are the same in both paths.
        myView.showACNonOpBackhaulParamsDialogIsClosingWarning(true);
        myView.setVisible(false);
        myView.disposeClearAndRestartDialog();
      }
    });
  }

  public void doAutoconnectionCompletedEvent() {

    SwingUtilities.invokeLater( new Runnable() {
      public void run() {

        myView.setAutoconnectionCompleted(true);
        myView.updateButtonsAndFields();
        myView.hideSendConfirmDialog();;
        myView.hideOverwriteConfirmationDialog();
        myView.hideCloseAndDiscardConfirmationDialog();
        myView.discardFieldsChanges();
        myView.showACNonOpBackhaulParamsDialogIsClosingWarning(false);
        myView.setVisible(false);
        myView.disposeClearAndRestartDialog();
      }
    });
  }

  public void doConnectionInterruptedEvent() {

    SwingUtilities.invokeLater( new Runnable() {
      public void run() {
        myView.setAutoconnectionCompleted(false);
        myView.enabledFieldsAndButton(false);
        // Unlike the commissioned and completed paths, dialogs are disposed rather than hidden,
        // and the error dialog and error balloon are cleared too. Fields stay disabled until
        // doConnectionResumedEvent enables them.
        myView.disposeSendConfirmDialog();
        myView.disposeDiscardConfirmDialog();;
        myView.disposeOverwriteConfirmationDialog();
        myView.disposeClearAndRestartDialog();
        myView.disposeErrorDialog();
        myView.discardFieldsChanges();
        myView.hideErrorBalloon();
      }
    });
  }

  public void doConnectionResumedEvent() {

    SwingUtilities.invokeLater( new Runnable() {
      public void run() {

        myView.enabledFieldsAndButton(true);
        // Re-running validation restores the error markings that were cleared when the connection
        // was interrupted.
        myView.validateFields();

      }
    });
  }

  public void doSendingBackhaulParametersEvent() {

    SwingUtilities.invokeLater( new Runnable() {
      public void run() {

        // The label comes from the resource bundle and is cleared to "" when the send finishes,
        // whether it succeeds or fails.
        myView.setCurrentOperation(myRB.getString("ACNonOpBackhaulParameter_CurrentOperationSend_Text"));
        myView.enabledFieldsAndButton(false);
        myView.progressSendingStart();
        StaticInfo.addEvent( myRB.getString("ACNonOpBackhaulParameter_EventSending_Text"));
      }
    });

  }

  public void doSendingBackhaulParametersSuccessfulEvent(final ACNonOpBackhaulParamsBean bean) {
    // The anonymous Runnable runs later on the event thread and reads the bean through this
    // captured local.
    final ACNonOpBackhaulParamsBean tempBean = bean;
    SwingUtilities.invokeLater( new Runnable() {
      public void run() {
        myView.setCurrentOperation("");
        myView.enabledFieldsAndButton(true);
        ACNonOpBackhaulParamsValueSelector selector = new ACNonOpBackhaulParamsValueSelector(tempBean);
        // The sent values become both the baseline and the displayed text. Each field then equals
        // its unmodified value, so no change is shown as pending.
        updateUnmodifiedValues(selector);
        updateFieldsValue(selector);
        myView.updateButtonsAndFields();
        myView.progressCompleted();
        StaticInfo.addEvent( myRB.getString("ACNonOpBackhaulParameter_EventSendingCompleted_Text"));
      }
    });
  }

  public void doSendingBackhaulParametersFailedEvent(final int failReason) {
    final int reason = failReason;
    SwingUtilities.invokeLater( new Runnable() {
      public void run() {

        // Failure leaves the user's unsent edits in the fields and re-enables them, so the send
        // can be retried.
        myView.setCurrentOperation("");
        myView.enabledFieldsAndButton(true);
        myView.updateButtonsAndFields();
        myView.progressFailed();
        StaticInfo.addEvent( myRB.getString("ACNonOpBackhaulParameter_EventSendingFailed_Text"));
        // 68: BTS did not respond
        if(reason == 68){
          myView.showBTSNotResponseErrorDialog();
        }else{
          // Any reason other than 68 gets the generic cannot-save dialog.
          myView.showCannotSaveChangesErrorDialog();
        }
      }
    });
  }

  public void doClearAndRestartingEvent() {

    SwingUtilities.invokeLater( new Runnable() {
      public void run() {

        myView.setCurrentOperation( myRB.getString("ACNonOpBackhaulParameter_CurrentOperationClearAndRestart_Text"));
        myView.enabledFieldsAndButton(false);
        myView.progressClearAndRestartStart();
        StaticInfo.addEvent( myRB.getString("ACNonOpBackhaulParameter_EventClearAndRestart_Text"));
      }
    });
  }

  public void doClearAndRestartingFailedEvent(final int failedReason) {

    SwingUtilities.invokeLater( new Runnable() {
      public void run() {
        myView.setCurrentOperation("");
        myView.enabledFieldsAndButton(true);
        myView.updateButtonsAndFields();
        myView.progressFailed();
        StaticInfo.addEvent( myRB.getString("ACNonOpBackhaulParameter_EventClearAndRestartFailed_Text"));
        // Reason 68 is handled as in the send path; any other value shows the clear-and-restart
        // failure dialog. Validation then runs again on the re-enabled fields.
        if(failedReason == 68){
          myView.showBTSNotResponseErrorDialog();
        }else{
          myView.showClearAndRestartFailedDialog();
        }
        myView.validateFields();
      }
    });
  }

  public void doReadingBackhaulParametersEvent() {
    SwingUtilities.invokeLater( new Runnable() {
      public void run() {

        // This logs the clear-and-restart success text, not a reading text, before the read
        // starts.
        StaticInfo.addEvent( myRB.getString("ACNonOpBackhaulParameter_EventClearAndRestartSucceeded_Text"));
        myView.setCurrentOperation( myRB.getString("ACNonOpBackhaulParameter_CurrentOperationRead_Text"));
        myView.enabledFieldsAndButton(false);
        myView.progressReadingStart();

      }
    });
  }

  public void doReadingBackhaulParametersSuccessfulEvent(final ACNonOpBackhaulParamsBean bean) {
    final ACNonOpBackhaulParamsBean tempBean = bean;
    SwingUtilities.invokeLater( new Runnable() {
      public void run() {
        myView.setCurrentOperation("");
        myView.enabledFieldsAndButton(true);
        // Reading from the device resets both the baselines and the field text, and may open the
        // incorrect-parameter dialog.
        updateParamsFromBTS(tempBean);
        myView.updateButtonsAndFields();
        myView.progressCompleted();
        // The error dialog is marked visible before the balloon is shown, so errors found in the
        // values just read are displayed after the read.
        myView.setErrorDialogVisibile(true);
        myView.showErrorBalloon();
        StaticInfo.addEvent( myRB.getString("ACNonOpBackhaulParameter_EventReadingParamsCompleted_Text"));
      }
    });
  }

  public void doReadingBackhaulParametersFailedEvent(final int failReason) {
    final int reason = failReason;
    SwingUtilities.invokeLater( new Runnable() {
      public void run() {

        myView.setCurrentOperation("");
        myView.enabledFieldsAndButton(true);
        myView.updateButtonsAndFields();
        myView.progressFailed();
        StaticInfo.addEvent( myRB.getString("ACNonOpBackhaulParameter_EventReadingParamsFailed_Text"));
        // Only reason 68 opens a dialog; any other failure is reported only through the progress
        // indicator and the event log.
        if(reason == 68){
          myView.showBTSNotResponseErrorDialog();
        }
        myView.validateFields();
      }
    });
  }

  /**
   * The startup read fills the fields without changing the current operation, the enabled state or
   * the progress indicator.
   */
  public void doReadingBackhaulParametersDuringStartupSuccessfulEvent(final ACNonOpBackhaulParamsBean bean) {
    final ACNonOpBackhaulParamsBean tempBean = bean;
    SwingUtilities.invokeLater( new Runnable() {
      public void run() {
        updateParamsFromBTS(tempBean);
        myView.updateButtonsAndFields();
        StaticInfo.addEvent( myRB.getString("ACNonOpBackhaulParameter_EventReadingParamsCompleted_Text"));
      }
    });
  }

  public void doReadingBackhaulParametersDuringStartupFailedEvent(final int failReason) {
    // Only a log entry is made; the view is not touched, so this runs on the caller's thread
    // without invokeLater.
    StaticInfo.addEvent( myRB.getString("ACNonOpBackhaulParameter_EventReadingParamsFailed_Text"));
  }
  // ACNonOpBackhaulParamsContext

  // ACNonOpBackhaulParamsActionListener
  public void sendingStarted() {
    // Each user action is forwarded to the current state, which decides whether it applies in that
    // state.
    myState.triggerSendingBackhaulParametersEvent( this );
  }

  public void clearAndRestartStarted() {
    myState.triggerClearAndRestartingEvent( this );
  }

  public void clearAndRestartFailed(final int failedReason) {
      myState.triggerClearAndRestartingFailedEvent( this, failedReason );
  }

  public void readingStarted() {
    myState.triggerReadingBackhaulParametersEvent( this );
  }

  public void btsUncommssioned() {
    myState.triggerUncommissionedEvent(this);
  }

  public void autoconnectionNotCompleted() {
    myState.triggerAutoconnectionNotCompletedEvent(this);
  }

  public void btsCommissioned() {
    myState.triggerCommissionedEvent( this );
  }

  public void autoconnectionCompleted() {

    myState.triggerAutoconnectionCompletedEvent( this );
  }
  // ACNonOpBackhaulParamsActionListener

  // ConnectionStatusListener
  public boolean connectionInterrupted(final ConnectionProgressNotifier progressNotifier) throws Exception {

    // True is returned in every case, after the state has handled the interruption.
    myState.triggerConnectionInterruptedEvent(this);
    return true;
  }

  public void connectionResumed() throws Exception {
    myState.triggerConnectionResumedEvent(this);
  }

  /**
   * An aborted connection is ignored; no trigger is sent to the state.
   */
  public void connectionAborted() throws Exception {

  }
  // ConnectionStatusListener

  private void updateUnmodifiedValues(final ACNonOpBackhaulParamsValueSelector selector) {
    // Sets the baseline each field compares against to show pending changes. The combo box gets
    // the display label from getMPlaneValue rather than the raw value.
    myView.getMPlaneIPPreferenceComboBox().setUnmodifiedValue(getMPlaneValue(selector.getMPlaneIPValue()));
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
    myView.getNumberOfAlternativeField().setUnmodifiedValue(selector.getBtsNumberOfSubjectAltNameValue());
    myView.getDomainOfAlternativeField().setUnmodifiedValue(selector.getBtsDomainOfSubjectAltNameValue());
  }

  private void updateFieldsValue(final ACNonOpBackhaulParamsValueSelector selector){
    // Uses the same selector getters, in the same order, as updateUnmodifiedValues. When both run,
    // each field's text matches its baseline.
    myView.getMPlaneIPPreferenceComboBox().setSelectedItem(getMPlaneValue(selector.getMPlaneIPValue()));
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
    myView.getNumberOfAlternativeField().setText(selector.getBtsNumberOfSubjectAltNameValue());
    myView.getDomainOfAlternativeField().setText(selector.getBtsDomainOfSubjectAltNameValue());
  }

  /**
   * Maps a stored value back to its display label by comparing it with the view map's entries for
   * "IPv6" and then "IPv4". A value matching neither entry is returned unchanged. For example, if
   * the map gives "IPv4" the value v, passing v returns "IPv4". The argument must not be null,
   * since equals is called on it.
   */
  private String  getMPlaneValue(final String myMPlaneIPValue) {
    // IPv6 is tested first, so if both map entries hold the same value, the result is "IPv6".
    if (myMPlaneIPValue.equals(ACNonOpBackhaulParamsView.getMPlaneValueMap().get("IPv6"))) {
      return "IPv6";
    } else if (myMPlaneIPValue.equals(ACNonOpBackhaulParamsView.getMPlaneValueMap().get("IPv4"))) {
      return "IPv4";
    }
    return myMPlaneIPValue;
  }

  private void updateParamsFromBTS(final ACNonOpBackhaulParamsBean bean) {
    final ACNonOpBackhaulParamsValueSelector selector = new ACNonOpBackhaulParamsValueSelector(bean);
    updateUnmodifiedValues(selector);
    updateFieldsValue(selector);
    // Invalid values only add a dialog; the secondary-field check and the import combo reset still
    // run.
    if(hasInvalidParameterValue(selector)) {
      myView.createIncorrectParameterDialog();
    }
    myView.checkSecondaryFields();
    myView.setImportFileComoboBoxToSelect();
  }

  private void updateParamsFromFile(final ACNonOpBackhaulParamsBean bean) {
    final ACNonOpBackhaulParamsValueSelector selector = new ACNonOpBackhaulParamsValueSelector(bean);
    updateFieldsValue(selector);
    // File path: invalid values show a balloon and skip the secondary-field check. Only valid
    // imports reach checkSecondaryFields.
    if(hasInvalidParameterValue(selector)) {
      myView.showIncorrectParametersErrorBalloon();
    } else{
      myView.checkSecondaryFields();
    }
  }

  private boolean hasInvalidParameterValue(final ACNonOpBackhaulParamsValueSelector selector) {
    // Either test alone marks the values invalid. Because of short-circuiting, the format
    // validator is not called when the selector already reports an incorrect parameter.
    return selector.hasIncorrectParameter() ||
           !ACNonOpBackhaulParamsFormatValidator.isNonIpFqdnParamsValid(selector);
  }

}
