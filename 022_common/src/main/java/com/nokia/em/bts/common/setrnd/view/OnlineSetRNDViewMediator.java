package com.nokia.em.bts.common.setrnd.view;

import com.nokia.em.bts.common.setrnd.controller.SetRNDController;
import com.nokia.em.bts.common.setrnd.model.SetRNDDomainParam;
import com.nokia.em.bts.common.setrnd.utils.SetRNDUtils;
import com.nokia.em.bts.common.setrnd.view.action.SetRNDRestoreAllViewAction;
import com.nokia.em.bts.common.setrnd.view.action.SetRNDRestoreViewAction;
import com.nokia.em.bts.common.setrnd.view.action.SetRNDSetViewAction;
import com.nokia.em.bts.common.setrnd.view.table.OnlineSetRNDTableViewMediator;

import java.text.MessageFormat;
import java.util.List;

/**
 * View mediator for the Set R&D MMI.
 */
public class OnlineSetRNDViewMediator extends ReadOnlySetRNDViewMediator {

	/**
	 * Creates a View mediator.
	 * @param controller MMI's controller.
	 * @param view MMI's view.
	 */
	public OnlineSetRNDViewMediator(SetRNDController controller, SetRNDView view) {
		// The superclass constructor is expected to call the overridden add-listener and
		// createTableViewMediator hooks.
		super(controller, view);
	}

	/**
	 * Add Set button action listener.
	 */
	@Override
	protected void addSetButtonActionListener() {
		myView.getSetButton().addActionListener(new SetRNDSetViewAction(myController));
	}

	/**
	 * Add Restore button action listener.
	 */
	@Override
	protected void addRestoreButtonActionListener() {
		myView.getRestoreButton().addActionListener(new SetRNDRestoreViewAction(myController));
	}
	
	/**
	 * Add RestoreAll button action listener.
	 */
	@Override
	protected void addRestoreAllButtonActionListener() {
		myView.getRestoreAllButton().addActionListener(new SetRNDRestoreAllViewAction(myController));
	}

	/**
	 * Creates the Table View mediator.
	 */
	@Override
	protected void createTableViewMediator() {
		// Must be an OnlineSetRNDTableViewMediator, because getTableViewMediator casts to that
		// type.
		myTableViewMediator = new OnlineSetRNDTableViewMediator(this, myView.getTableView());
	}

	/**
	 * @return the Table View mediator.
	 */
	@Override
	public OnlineSetRNDTableViewMediator getTableViewMediator() {
		return (OnlineSetRNDTableViewMediator) myTableViewMediator;
	}

	/////////////////////////////////////////////////////////////
	// SET
	/////////////////////////////////////////////////////////////
	
	 /**
	 * Initiate the first UI update related to the sending of domainParams.
	 */
	public void delegateVMStartSet() {
		
		// Puts the table into its busy state before the progress bar starts and the buttons are
		// disabled.
		myTableViewMediator.delegateTVMStartOperation();
		
		// progress - start
		String progressText = myRB.getString("SetRnDParameters.Event.Sending_Text");
		myView.getProgressController().start();
		myView.getProgressModel().setProgressText(progressText);
		
		// button updates
		disableAllButtons();
		
	}

	/**
	 * Called per row during Set so each successful row can be marked before the whole operation
	 * ends.
	 */
	public void delegateVMEndSetSuccessOneRow(SetRNDDomainParam dp)
	{
		getTableViewMediator().delegateTVMEndSetSuccessOneRow(dp);
	}
			
	// Timeout
	public void delegateVMEndSetTimeout() {
		
		// Unlocks the table before the buttons are enabled again and the error dialog is shown.
		myTableViewMediator.delegateTVMEndOperation();
		
		// progess update
		String progressText = myRB.getString("SetSetRnDParameters.Progress.SendingFailed_Text");
		myView.getProgressController().stop();
		myView.getProgressModel().setProgressText(progressText);
		// The error state keeps the failure visible after the progress bar stops.
		myView.getProgressModel().setProgressState(3); // 3 = error state
		
		// button updates
		// when sending failed re-enable following buttons:
		myView.getImportButton().setEnabled(true);
		myView.getCloseButton().setEnabled(true);
		myView.getRestoreAllButton().setEnabled(true);
		//set and restore button are disabled behind, so we have to update these
		updateButtonStates();
		// Refreshes the disconnect dialog once the operation is no longer running.
		myView.invalidateDisconnectDialog();
		
		// The dialog is shown last so it appears over an already updated window.
		displaySetParamsTimeoutErrorMessage();
	}
		
	// Fail
	public void delegateVMEndSetFail(List<SetRNDDomainParam> failedDPList) {
		
		myTableViewMediator.delegateTVMEndOperation();
		
		// progess update
		String progressText = myRB.getString("SetSetRnDParameters.Progress.SendingFailed_Text");
		myView.getProgressController().stop();
		myView.getProgressModel().setProgressText(progressText);
		myView.getProgressModel().setProgressState(3); // 3 = error state
		
		// button updates
		// when sending failed re-enable following buttons:
		myView.getImportButton().setEnabled(true);
		myView.getCloseButton().setEnabled(true);
		myView.getRestoreAllButton().setEnabled(true);
		//set and restore button are disabled behind, so we have to update these
		updateButtonStates();
		myView.invalidateDisconnectDialog();
		
		// Shows nothing when the failed list is empty, so the progress text is the only signal
		// then.
		displaySetParamsFailErrorMessage(failedDPList);
	}

	// Success
	public void delegateVMEndSetSuccess() {
		
		myTableViewMediator.delegateTVMEndOperation();
		
		// progess update
		String progressText = myRB.getString("SetSetRnDParameters.Progress.SendingCompleted_Text");
		myView.getProgressController().stop();
		myView.getProgressModel().setProgressText(progressText);
		
		// button updates
		// when sending is done successfully enable following buttons:
		myView.getImportButton().setEnabled(true);
		myView.getCloseButton().setEnabled(true);
		myView.getRestoreAllButton().setEnabled(true);
		//set and restore button are disabled behind, so we have to update these
		updateButtonStates();
		myView.invalidateDisconnectDialog();
		
		// Success: take a snapshot of the current data to compare against later
		myTableViewMediator.saveDataSnapshot();
		// since we took a snapshot of current data, latest deleted/restored rows are accounted for so we reset flag
		myTableViewMediator.clearAnyRowDeletedFlag();
		// Records the button states after the snapshot so they match the saved data.
		saveButtonStates();
	}
			
	
	/////////////////////////////////////////////////////////////
	// RESTORE
	/////////////////////////////////////////////////////////////

	public void delegateVMStartRestore() {
		
		myTableViewMediator.delegateTVMStartOperation();
		
		// progress - start
		String progressText = myRB.getString("SetRnDParameters.Progress.RestoringValues_Text");
		myView.getProgressController().start();
		myView.getProgressModel().setProgressText(progressText);
		
		// button updates
		disableAllButtons();
	}

	/**
	 * Only updates the text; the progress bar keeps running and buttons stay disabled, so a later
	 * step must end the operation.
	 */
	public void delegateVMEndRestoreSuccess() {
		String progressText = myRB.getString("SetRnDParameters.Progress.RestoringValuesCompleted_Text");
		myView.getProgressModel().setProgressText(progressText);
	}
	
	// Fail
	public void delegateVMEndRestoreFail(List<SetRNDDomainParam> failedDomainParams) {
		
		// Ends the table operation first, mirroring the Set failure path.
		myTableViewMediator.delegateTVMEndOperation();
		
		// progress update
		String progressText = myRB.getString("SetRnDParameters.Progress.RestoringValuesFailed_Text");
		myView.getProgressController().stop();
		myView.getProgressModel().setProgressText(progressText);
		myView.getProgressModel().setProgressState(3);  // 3 = error state
			
		// button updates
		// when restoring failed re-enable following buttons:
		myView.getImportButton().setEnabled(true);
		myView.getCloseButton().setEnabled(true);
		myView.getRestoreAllButton().setEnabled(true);
		//set and restore button are disabled behind, so we have to update these
		updateButtonStates();
		myView.invalidateDisconnectDialog();
		
		displayRestoreParamsFailErrorMessage(failedDomainParams);
	}
	
	// Timeout
	public void delegateVMEndRestoreTimeout() {
		
		myTableViewMediator.delegateTVMEndOperation();
		
		// progress update
		String progressText = myRB.getString("SetRnDParameters.Progress.RestoringValuesFailed_Text");
		myView.getProgressController().stop();
		myView.getProgressModel().setProgressText(progressText);
		myView.getProgressModel().setProgressState(3);  // 3 = error state
			
		// button updates
		// when restoring failed re-enable following buttons:
		myView.getImportButton().setEnabled(true);
		myView.getCloseButton().setEnabled(true);
		myView.getRestoreAllButton().setEnabled(true);
		//set and restore button are disabled behind, so we have to update these
		updateButtonStates();
		myView.invalidateDisconnectDialog();
		
		displayRestoreParamsTimeoutErrorMessage();
	}
	
	/////////////////////////////////////////////////////////////
	// RESTORE ALL
	/////////////////////////////////////////////////////////////

	/**
	 * Initiate the first UI update related to the restoring of domain params.
	 */
	public void delegateVMStartRestoreAll() {
		
		myTableViewMediator.delegateTVMStartOperation();
		
		// progress - start
		String progressText = myRB.getString("SetRnDParameters.Progress.RestoreAllValuesStart_Text");
		myView.getProgressController().start();
		myView.getProgressModel().setProgressText(progressText);
		
		// button updates
		disableAllButtons();
	}

	/**
	 * Ends Restore All here when no Get follows, so this path stops progress and restores the
	 * buttons itself.
	 */
	public void delegateVMEndRestoreAllSuccessDontProceedToGet(boolean hasInvalidValues) {
		
		// Restore All finished without proceeding to Get; the table view mediator
		// updates the affected rows, taking hasInvalidValues into account.
		getTableViewMediator().delegateTVMEndRestoreAllSuccessDontProceedToGet(hasInvalidValues);
		
		// progress - success
		String progressText = myRB.getString("SetRnDParameters.Progress.RestoreAllValuesCompleted_Text");
		myView.getProgressController().stop();
		myView.getProgressModel().setProgressText(progressText);
		
		myView.getImportButton().setEnabled(true);
		myView.getCloseButton().setEnabled(true);
		myView.getRestoreAllButton().setEnabled(true);
		updateButtonStates();
		myView.invalidateDisconnectDialog();

	}
		
	// Success - proceed to Get
	public void delegateVMEndRestoreAllSuccessProceedToGet() {
		
		// progress - success
		String progressText = myRB.getString("SetRnDParameters.Progress.RestoreAllValuesCompleted_Text");
		// The progress bar is left running because the following Get will finish the operation.
		myView.getProgressModel().setProgressText(progressText);
	}
		
	// Fail
	public void delegateVMEndRestoreAllFail() {
		
		// Fail and timeout share the progress text and differ only in the dialog shown.
		myTableViewMediator.delegateTVMEndOperation();
		
		// progress
		String progressText = myRB.getString("SetRnDParameters.Progress.RestoreAllValuesFailed_Text");
		myView.getProgressController().stop();
		myView.getProgressModel().setProgressText(progressText);
		myView.getProgressModel().setProgressState(3); // 3 = error state
		
		myView.getImportButton().setEnabled(true);
		myView.getCloseButton().setEnabled(true);
		myView.getRestoreAllButton().setEnabled(true);
		updateButtonStates();
		myView.invalidateDisconnectDialog();
		
		displayRestoreAllParamsFailErrorMessage();
	}
	
	// Timeout
	public void delegateVMEndRestoreAllTimeout() {
		
		myTableViewMediator.delegateTVMEndOperation();
		
		// progress
		String progressText = myRB.getString("SetRnDParameters.Progress.RestoreAllValuesFailed_Text");
		myView.getProgressController().stop();
		myView.getProgressModel().setProgressText(progressText);
		myView.getProgressModel().setProgressState(3); // 3 = error state
		
		myView.getImportButton().setEnabled(true);
		myView.getCloseButton().setEnabled(true);
		myView.getRestoreAllButton().setEnabled(true);
		updateButtonStates();
		myView.invalidateDisconnectDialog();
		
		displayRestoreAllParamsTimeoutErrorMessage();
	}

	
	/////////////////////////////////////////////////////////////
	// ERROR MESSAGES
	/////////////////////////////////////////////////////////////

	/**
	 * Displays an error message that the BTS did not respond while setting parameters.
	 */
	private void displaySetParamsTimeoutErrorMessage() {
		String header = myRB.getString("BTSNotRespondErrorHeadLine");
		String message = myRB.getString("BTSNotRespondErrorText");
		
		myView.showErrorMessage(header, message);
	}

	
	/**
	 * Displays an error message that the BTS did not respond while restoring.
	 */
	private void displayRestoreParamsTimeoutErrorMessage() {
		String header = myRB.getString("BTSNotRespondErrorHeadLine");
		String message = myRB.getString("BTSNotRespondErrorText");
		
		myView.showErrorMessage(header, message);
	}

	
	/**
	 * Displays an error message that the BTS did not respond while restoring all.
	 */
	private void displayRestoreAllParamsTimeoutErrorMessage() {
		String header = myRB.getString("BTSNotRespondErrorHeadLine");
		String message = myRB.getString("BTSNotRespondErrorText");

		myView.showErrorMessage(header, message);
	}
	
	/**
	 * Display an error message for set parameters with the list of failed sent domain-params.
	 * @param failedDPList
	 */
	private void displaySetParamsFailErrorMessage(List<SetRNDDomainParam> failedDPList) {
		
		// An empty list would make generateHexKeyList throw, so it returns before building the
		// message.
		if (failedDPList.isEmpty()) {
			return;
		}
		
		// Keys use 2-digit domain padding, e.g. "0xB0001A, 0xE0005C", placed into message argument
		// {0}.
		String invalidDPs = SetRNDUtils.generateHexKeyList(failedDPList);
		
		// display error msg for sending
		String header = myRB.getString("SetRnDParameters.Error.SettingValuesHeader_Text");
		String message = MessageFormat.format(myRB.getString("SetRnDParameters.Error.SettingValuesMessage_Text"), invalidDPs);
		
		myView.showErrorMessage(header, message);
	}

	
	/**
	 * Display a warning that restoring failed and provide list of failed restored domain-params.
	 * @param failedDPList
	 */
	private void displayRestoreParamsFailErrorMessage(List<SetRNDDomainParam> failedDPList) {
		// Guards generateHexKeyList against an empty list, as in the Set failure message.
		if (failedDPList.isEmpty()) {
			return;
		}
		
		String invalidDPs = SetRNDUtils.generateHexKeyList(failedDPList);
		
		// display error msg for restoring
		String header = myRB.getString("SetRnDParameters.Error.RestoreValuesHeader_Text");
		String message = MessageFormat.format(myRB.getString("SetRnDParameters.Error.RestoreValuesMessage_Text"), invalidDPs);
		
		myView.showErrorMessage(header, message);
	}

	
	/**
	 * Display a warning that restoring all values failed.
	 */
	private void displayRestoreAllParamsFailErrorMessage() {
		
		// display error msg for restoring all
		String header = myRB.getString("SetRnDParameters.Error.RestoreAllValuesHeader_Text");
		String message = myRB.getString("SetRnDParameters.Error.RestoreAllValuesMessage_Text");
	
		myView.showErrorMessage(header, message);
	}

}
