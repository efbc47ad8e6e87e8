/*
 * Keeps the log collection view's buttons, checkboxes, text fields, status labels and progress bar
 * in step with the table model and with the text-field validation callbacks. Model changes arrive
 * through modelUpdated, which passes the current and previous state to updateUI. Start and stop
 * states start the progress bar and lock the UI. COMPLETED, FAILED, TIMEOUT and PARTIAL_FAILED use
 * the previous state to pick the progress text, status labels and error dialogs, and then
 * re-enable controls. The three validation flags are shared with the start-button rules, and each
 * validation callback re-evaluates the start and stop buttons.
 */
package com.nokia.em.bts.common.logcollection;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.LoggingCategory;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.nokia.widgets.labels.PLabel;

import org.apache.log4j.Logger;

/**
 * Class for updating Log Collection view based on model changes and text field changes
 */
public class LogCollectionViewUpdater implements ModelObserver, LogCollectionTextFieldListener,
        HeavyLoadFilterTextFieldListener, TimeWindowSizeTextFieldListener {

	/**
	 * Observed model. It is the source of the state and previous state, the per-category logging
	 * statuses, the log file list and the stored text-field values.
	 */
	private LogCollectionTableModel myModel;
	private LogCollectionView myLogCollectionView;
	/**
	 * Queried for whether an operation is ongoing, which category failed, and whether start was
	 * pressed. On a read failure it is also asked to retry the read or to shut down.
	 */
	private LogCollectionController myController;
	private Logger myLogger;

	/**
	 * The constructor
	 */
	public LogCollectionViewUpdater(LogCollectionView parentView, LogCollectionController controller,
	        LogCollectionTableModel model) {
		myModel = model;
		myLogCollectionView = parentView;
		myController = controller;
		myLogger = Logger.getLogger(this.getClass());
		myLogger.debug("BTS Log Collection Tab successfully initialized");
		// Registration comes last, so every field is assigned before the model can call
		// modelUpdated.
		myModel.addObserver(this);
	}

	/**
	 * Gets the status of the Message Range Information validation
	 * 
	 * @return The status of the Message Range Information
	 */
	protected boolean getHexValidationSuccess() {
		// Starts false and stays false until the first hexRangeValidationSuccess callback, unlike
		// the other two flags.
		return isHexValidationSuccess;
	}

	/**
	 * Gets the status of the Heavy Load Filter validation
	 * 
	 * @return The status of the Heavy Load Filter
	 */
	protected boolean getHeavyLoadFilterValidationSuccess() {
		return isHeavyLoadFilterValidationSuccess;
	}

	/**
	 * Sets the fetch and delete all buttons enabled or disabled
	 * 
	 * @param isEnabled
	 *            The boolean status
	 */
	protected void setCommandButtonsEnabled(boolean isEnabled) {
		// Fetch needs the caller's flag, at least one changed category in the model, and all three
		// categories known and inactive.
		myLogCollectionView.getMyFetchSelectedLogFilesButton().setEnabled(
		        isEnabled && myModel.isAnyCategoryChanged() && areAllLogCategoryInactive());
		// Delete-all has the same gating, except that it needs a non-empty log file list instead
		// of a changed category.
		myLogCollectionView.getMyDeleteAllLogFilesButton().setEnabled(
		        isEnabled && !myModel.getLogFiles().isEmpty() && areAllLogCategoryInactive());

	}

	/**
	 * Updates AaSyslog and AaTracelog Start and Stop button status
	 */
	protected void updateStartAndStopButton() {
		// Without the TTI trace panel both buttons keep their current state. updateStartButton
		// reads that panel's validity, so it must not run here.
		if (myLogCollectionView.getLogCollectionTtiTracePanel() == null) {
			return;
		}
		// Any ongoing controller operation disables both buttons, whatever the checkbox selection.
		if (myController.isAnyOperationOngoing()) {
			myLogCollectionView.getStartButton().setEnabled(false);
			myLogCollectionView.getStopButton().setEnabled(false);
			return;
		}
		updateStartButton();
		updateStopButton();
	}

	/**
	 * Updates Stop button for AaSyslog, AaTracelog, and TtiTracelog
	 */
	private void updateStopButton() {
		// The stop button is enabled when a selected category is running. The branches are tested
		// in order, and nothing selected leaves it disabled.
		boolean isAaSysLogStatusStarted = myLogCollectionView.isAaSysLogStarted();
		boolean isAaTraceLogStatusStarted = myLogCollectionView.isAaTraceLogStarted();
		boolean isTtiTraceStatusStarted = myLogCollectionView.isTtiTraceLogStarted();
		boolean enabled = false;
		// The combined check comes first, so the "only" branches are reached only when just one AA
		// checkbox is ticked. Example: both ticked, AaSyslog started, AaTracelog stopped gives
		// true through the OR.
		if (myLogCollectionView.isAaSysAaTraceLogCheckBoxSelected()) { // both AaSyslog and AaTrace checkbox are selected
			enabled = isAaSysLogStatusStarted || isAaTraceLogStatusStarted;
		} else if (myLogCollectionView.isOnlyAaSysLogCheckBoxSelected()) {
			enabled = isAaSysLogStatusStarted;
		} else if (myLogCollectionView.isOnlyAaTraceLogCheckBoxSelected()) {
			enabled = isAaTraceLogStatusStarted;
		} else if (myLogCollectionView.isTtiTraceLogCheckBoxSelected()) {
			enabled = isTtiTraceStatusStarted;
		}
		myLogCollectionView.getStopButton().setEnabled(enabled);
	}

	/**
	 * Updates Start button for AaSyslog, AaTracelog, and TtiTracelog
	 */
	private void updateStartButton() {
		// The start rules keep the groups exclusive. The AaSyslog/AaTracelog path needs TTI
		// stopped, and the TTI path needs both AA categories stopped.
		boolean isAaSysLogStatusStopped = !myLogCollectionView.isAaSysLogStarted();
		boolean isAaTraceLogStatusStopped = !myLogCollectionView.isAaTraceLogStarted();
		boolean isTtiTraceStatusStopped = !myLogCollectionView.isTtiTraceLogStarted();
		boolean enabled = false;
		if (myLogCollectionView.isAaSysOrAaTracheLogCheckBoxSelected() && isTtiTraceStatusStopped) {
			// Example: only AaSyslog ticked, TTI stopped, AaSyslog stopped gives true; with
			// AaSyslog already started it gives false.
			enabled = isStartStopButtonCanBeEnabledForAaSysOrAaTrace(isAaSysLogStatusStopped, isAaTraceLogStatusStopped);
		} else if (myLogCollectionView.isTtiTraceLogCheckBoxSelected() && isAaSysLogStatusStopped
		        && isAaTraceLogStatusStopped) {
			// The TTI path also needs the TTI panel to report valid input. The stopped check is
			// repeated here because reaching this branch does not imply it.
			enabled = isTtiTraceStatusStopped
					&& myLogCollectionView.getLogCollectionTtiTracePanel().isTtiTracePanelValid();
		}
		myLogCollectionView.getStartButton().setEnabled(enabled);
	}

	/**
	 * Checks whether Start button should be enabled or not for AaSysLog or AaTracelog checkbox
	 * 
	 * @param isAaSysLogStatusStopped
	 * @param isAaTraceLogStatusStopped
	 * @return The boolean status whether the start button can be enabled or not
	 */
	private boolean isStartStopButtonCanBeEnabledForAaSysOrAaTrace(boolean isAaSysLogStatusStopped,
	        boolean isAaTraceLogStatusStopped) {

		boolean enabled;
		// AaSyslog alone needs no field validation. AaTracelog alone also needs the view's
		// AaTracelog values to be valid and the time-window flag to be set. Any other selection
		// falls through to the combined rule.
		if (myLogCollectionView.isOnlyAaSysLogCheckBoxSelected()) {
			enabled = isAaSysLogStatusStopped;
		} else if (myLogCollectionView.isOnlyAaTraceLogCheckBoxSelected()) {
			enabled = isAaTraceLogStatusStopped && myLogCollectionView.isAaTraceLogValuesValid()
			        && isTimeWindowSizeValidationSuccess;
		} else {
			enabled = isStartButtonCanBeEnabledForBothAaSysAaTrace(isAaSysLogStatusStopped, isAaTraceLogStatusStopped);
		}
		return enabled;
	}

	/**
	 * Checks whether Start button should be enabled or not for both AaSysLog and AaTracelog checkbox
	 * 
	 * @param isAaSysLogStatusStopped
	 *            The boolean status whether the AaSysLog status is stopped or not
	 * @param isAaTraceLogStatusStopped
	 *            The boolean status whether the AaTracelog status is stopped or not
	 * @return The boolean status whether the start button can be enabled or not
	 */
	private boolean isStartButtonCanBeEnabledForBothAaSysAaTrace(boolean isAaSysLogStatusStopped,
	        boolean isAaTraceLogStatusStopped) {

		boolean enabled;
		// Covers both AA checkboxes ticked. Example: AaSyslog stopped and AaTracelog running gives
		// true with no validation; AaSyslog running and AaTracelog stopped needs valid AaTracelog
		// values and time window. Both stopped needs the same validation, and both running gives
		// false.
		if (isAaSysLogStatusStopped && !isAaTraceLogStatusStopped) {
			enabled = true;
		} else if (!isAaSysLogStatusStopped && isAaTraceLogStatusStopped) {
			enabled = myLogCollectionView.isAaTraceLogValuesValid() && isTimeWindowSizeValidationSuccess;
		} else {
			enabled = isAaSysLogStatusStopped && isAaTraceLogStatusStopped
			        && myLogCollectionView.isAaTraceLogValuesValid() && isTimeWindowSizeValidationSuccess;
		}
		return enabled;
	}

	/**
	 * Updates the status of the AaTraceLog text fields
	 */
	protected void updateAaTracelogTextFields() {
		// Reads the TTI panel's status label directly, so the panel must exist here.
		boolean isAaTracelogCheckboxSelected = myLogCollectionView.getAaTracelogCheckboxStatus().isSelected();
		PLabel aaTracelogStatus = myLogCollectionView.getAaTracelogStatus();
		String ttiTracelogStatus = myLogCollectionView.getLogCollectionTtiTracePanel().getTtiTracelogCurrentStatus()
		        .getText();
		// Status labels are compared with the localized stopped text, ignoring case for
		// AaTracelog. The TTI text must match exactly or be empty.
		if (!isAaTracelogCheckboxSelected && STOPPED_TEXT.equalsIgnoreCase(aaTracelogStatus.getText())) {
			// Clear all fields when the status is "stopped", and we deselect it
			myModel.setHeavyLoadFilterValue("");
			myModel.setHexValue("");
			myModel.setTimeWindowSizeValue("");
			myLogCollectionView.updateHeavyLoadFilterFieldText("");
			myLogCollectionView.updateHexRangeFieldText("");
			myLogCollectionView.updateTimeWindowSizeFieldText("");
			// Unticking a stopped AaTracelog also disables its fields, labels and range label.
			setAaTracelogComponentsEnabled(false);
		} else if ((STOPPED_TEXT.equals(ttiTracelogStatus) || ttiTracelogStatus.isEmpty())
		        && isAaTracelogCheckboxSelected && (STOPPED_TEXT.equalsIgnoreCase(aaTracelogStatus.getText()))) {

			// When the status is "stopped" and we check it
			setAaTracelogComponentsEnabled(true);
		}
	}

	/**
	 * Sets the status of the Message Range Information
	 * 
	 * @param success
	 *            The boolean status whether the validation is successful or not
	 */
	protected void setHexRangeValidationSuccess(boolean success) {
		// The flag is stored locally and forwarded to the model before the buttons are
		// re-evaluated.
		isHexValidationSuccess = success;
		myModel.setHexRangeValidationSuccessful(success);
		updateStartAndStopButton();
	}

	/**
	 * Sets the status of the Heavy Load Filter
	 * 
	 * @param success
	 *            The boolean status whether the validation is successful or not
	 */
	protected void setHeavyLoadValidationSuccess(boolean success) {
		isHeavyLoadFilterValidationSuccess = success;
		myModel.setHeavyLoadFilterValidationSuccessful(success);
		updateStartAndStopButton();
	}

	/**
	 * Sets the status of the Time Window Size
	 * 
	 * @param success
	 *            The boolean status whether the validation is successful or not
	 */
	protected void setTimeWindowSizeValidationSuccess(boolean success) {
		// Unlike the other two setters, this flag is kept only here and is not passed to the
		// model.
		isTimeWindowSizeValidationSuccess = success;
		updateStartAndStopButton();
	}

	// Initialization of private fields
	private final ResourceBundle myResourceBundle = I18n.getI18n().getBundle(this.getClass());
	/**
	 * Only the hex flag starts false, so disableUI empties the hex range field whenever it runs
	 * before a successful hex validation.
	 */
	private boolean isHexValidationSuccess;
	private boolean isHeavyLoadFilterValidationSuccess = true;
	private boolean isTimeWindowSizeValidationSuccess = true;

	// Initialization of private constants
	private final String STOPPED_TEXT = myResourceBundle
	        .getString("BTS_LogCollection.View.Component.CurrentStatus_Stopped_Text");
	/**
	 * Both status texts are resolved from the bundle at construction. This works because instance
	 * field initializers run in textual order, after myResourceBundle, before the constructor
	 * body.
	 */
	private final String STARTED_TEXT = myResourceBundle
	        .getString("BTS_LogCollection.View.Component.CurrentStatus_Started_Text");

	/**
	 * Updates view based on current state and previous state
	 * 
	 * @param state
	 *            The current state
	 * @param previousState
	 *            The previous state
	 */
	private void updateUI(LogCollectionTableModel.State state, LogCollectionTableModel.State previousState) {

		// isFetchEnabled is read once, before any branch changes controls, and is passed to the
		// final-state handlers.
		myLogCollectionView.toggleButtonPanel();
		boolean isFetchEnabled = myModel.isAnyCategoryChanged();

		// The name test in isStartOrStopState decides between the two switches; the second one
		// holds every non-start/stop state.
		if (isStartOrStopState(state)) {
			updateUIToStartOrStopState(state);
		} else {
			updateUIToOtherState(state, previousState, isFetchEnabled);
		}
	}

	// Matches the STARTING_*LOG and STOPPING_*LOG states by their names
	private boolean isStartOrStopState(LogCollectionTableModel.State state) {
		// Example: STOPPING_TTITRACELOG starts with STOP and ends with LOG, so it matches. READING
		// and FETCHING do not match. A state fitting the pattern but missing from the switch below
		// reaches its default and changes nothing.
		return (state.toString().toUpperCase().startsWith("START") || state.toString().toUpperCase().startsWith("STOP"))
		        && state.toString().toUpperCase().endsWith("LOG");
	}

	private void updateUIToStartOrStopState(LogCollectionTableModel.State state) {
		// Each start/stop state shows its own progress text with animation direction 0, then locks
		// the UI until a final state arrives.
		switch (state) {
		case STARTING_AASYSLOG:
			startProgress(myResourceBundle.getString("BTS_LogCollection.View.Component.Progress.StartingAaSyslog_Text"),
			        0);
			disableUI();
			break;

		case STOPPING_AASYSLOG:
			startProgress(myResourceBundle.getString("BTS_LogCollection.View.Component.Progress.StoppingAaSyslog_Text"),
			        0);
			disableUI();
			break;

		case STARTING_AATRACELOG:
			startProgress(
			        myResourceBundle.getString("BTS_LogCollection.View.Component.Progress.StartingAaTracelog_Text"),
			        0);
			disableUI();
			break;

		case STOPPING_AATRACELOG:
			startProgress(
			        myResourceBundle.getString("BTS_LogCollection.View.Component.Progress.StoppingAaTracelog_Text"),
			        0);
			disableUI();
			break;
		case STARTING_AASYSLOG_AND_AATRACELOG:
			startProgress(
			        myResourceBundle
			                .getString("BTS_LogCollection.View.Component.Progress.StartingAaSyslogAndAaTracelog_Text"),
			        0);
			disableUI();
			break;
		case STOPPING_AASYSLOG_AND_AATRACELOG:
			startProgress(
			        myResourceBundle
			                .getString("BTS_LogCollection.View.Component.Progress.StoppingAaSyslogAndAaTracelog_Text"),
			        0);
			disableUI();
			break;
		case STARTING_TTITRACELOG:
			startProgress(
			        myResourceBundle.getString("BTS_LogCollection.View.Component.Progress.StartingTtiTracelog_Text"),
			        0);
			disableUI();
			break;
		case STOPPING_TTITRACELOG:
			startProgress(
			        myResourceBundle.getString("BTS_LogCollection.View.Component.Progress.StoppingTtiTracelog_Text"),
			        0);
			disableUI();
			break;
		default:
			break;
		}
	}

	private void updateUIToOtherState(LogCollectionTableModel.State state,
	        LogCollectionTableModel.State previousState, boolean isFetchEnabled) {

		// READING and FETCHING animate with direction 1, while DELETING uses 0. OPENING_SNAPSHOT
		// only locks the UI, without progress text. The final states delegate to handlers that
		// receive the previous state.
		switch (state) {

		case READING:
			startProgress(myResourceBundle.getString("BTS_LogCollection.View.Component.Progress.ReadActive_Text"),
			        1);
			disableUI();
			break;

		case FETCHING:
			startProgress(myResourceBundle.getString("BTS_LogCollection.View.Component.Progress.Fetching_Text"),
			        1);
			disableUI();
			break;

		case COMPLETED:
			updateUItoCompletedState(previousState, isFetchEnabled);
			break;

		case TIMEOUT:
			updateUItoTimeoutState(previousState, isFetchEnabled);
			break;

		case FAILED:
			updateUItoFailedState(previousState, isFetchEnabled);
			break;

		case PARTIAL_FAILED:
			updateUItoPartiallyFailedState(isFetchEnabled);
			break;

		case DELETING:
			startProgress(myResourceBundle.getString("BTS_LogCollection.View.Component.Progress.Deleting_Text"),
			        0);
			disableUI();
			break;
		case OPENING_SNAPSHOT:
			disableUI();
			break;
		default:

			break;
		}
	}

	private void updateUItoPartiallyFailedState(boolean isFetchEnabled) {

		// The failed category and start-pressed flag come from the controller. They choose which
		// status label is updated and which progress text is shown.
		updateProgressIfPartiallyFailed(myController.getMyFailedCategory(), myController.isStartButtonPressed());
		disableStartAndStopButton();
		setAaTracelogComponentsEnabled(false);
		enableInfoButtons();
		// Enablement is computed before the selections are cleared, so the checkbox group that was
		// ticked stays enabled and the other stays disabled. In the COMPLETED path the order is
		// reversed, which enables both groups.
		updateCheckboxesState();
		setAllCheckboxSelected(false);
		setTtiTracelogComponentsEnabled(false);
		updateTableDeleteAndFetchButton(true, isFetchEnabled);
		// Stored field values are pushed back to the view only when AaSyslog was the failed
		// category.
		if ("aasyslog".equalsIgnoreCase(myController.getMyFailedCategory())) {
			updateTextFields();
		}
		displayPartialErrorMessage(myController.getMyFailedCategory(), myController.isStartButtonPressed());
	}

	private void updateUItoFailedState(LogCollectionTableModel.State previousState, boolean isFetchEnabled) {

		// Progress text is chosen from the operation that failed. The start and stop buttons are
		// then recomputed from the still-ticked checkboxes rather than simply disabled.
		updateProgressIfFailed(previousState);
		updateStartAndStopButton();
		enableInfoButtons();
		updateCheckboxesState();
		updateTtiTraceTablesState();
		updateTextFields();
		updateTableDeleteAndFetchButton(true, isFetchEnabled);
		// The dialog comes last, so the controls are already restored while it is shown.
		displayErrorMessage();

	}

	private void updateTtiTraceTablesState() {
		// The TTI panel is editable only when all three statuses are known and inactive and the
		// TTI checkbox is ticked.
		if (areAllLogCategoryInactive() && myLogCollectionView.isTtiTraceLogCheckBoxSelected()) {
			myLogCollectionView.getLogCollectionTtiTracePanel().setEnabled(true);
		} else {
			myLogCollectionView.getLogCollectionTtiTracePanel().setEnabled(false);
		}
	}

	private void updateUItoTimeoutState(LogCollectionTableModel.State previousState, boolean isFetchEnabled) {

		// Timeout uses a single no-response progress text, whatever operation was running.
		stopProgress(myResourceBundle.getString("BTS_LC.View.Component.Progress.NoRespond_Text"));
		myLogCollectionView.getMyProgressModel().setProgressState(3);
		updateStartAndStopButton();
		enableInfoButtons();
		updateCheckboxesState();
		// After a timeout during READING, both checkbox groups are disabled, overriding what
		// updateCheckboxesState just set.
		if (previousState.equals(LogCollectionTableModel.State.READING)) {
			setAaSyslogAndAaTracelogCheckboxEnabled(false);
			setTtiTracelogCheckboxEnabled(false);
		}
		updateTextFields();
		updateTableDeleteAndFetchButton(true, isFetchEnabled);
		displayTimeOutMessage();
	}

	private void updateUItoCompletedState(LogCollectionTableModel.State previousState, boolean isFetchEnabled) {
		// After success both start and stop are disabled and every checkbox is unticked. The user
		// must tick a category again before the buttons come back.
		updateProgressIfCompleted(previousState);
		disableStartAndStopButton();
		setAaTracelogComponentsEnabled(false);
		enableInfoButtons();
		setAllCheckboxSelected(false);
		updateCheckboxesState();
		updateTextFields();
		updateTableDeleteAndFetchButton(true, isFetchEnabled);
		setTtiTracelogComponentsEnabled(false);

	}

	/**
	 * Copies the model's three stored values into the view fields. Clearing a field therefore
	 * requires clearing the model value too.
	 */
	private void updateTextFields() {
		myLogCollectionView.updateHexRangeFieldText(myModel.getHexValue());
		myLogCollectionView.updateHeavyLoadFilterFieldText(myModel.getHeavyLoadFilterValue());
		myLogCollectionView.updateTimeWindowSizeFieldText(myModel.getTimeWindowSizeValue());
	}

	private void enableInfoButtons() {
		myLogCollectionView.getMessageRangeInfoButton().setEnabled(true);
		myLogCollectionView.getHeavyLoadFilterInfoButton().setEnabled(true);
		myLogCollectionView.getTimeWindowSizeInfoButton().setEnabled(true);
	}

	/**
	 * Locks every interactive control during an operation. Each final-state handler re-enables
	 * what it needs.
	 */
	private void disableUI() {
		disableStartAndStopButton();
		setAaSyslogAndAaTracelogCheckboxEnabled(false);
		setTtiTracelogCheckboxEnabled(false);
		setTtiTracelogStatusEnabled(false);
		// Hex and heavy-load fields are emptied whenever their last validation failed, so invalid
		// input is not left in place while the UI is locked.
		if (!isHexValidationSuccess) {
			myLogCollectionView.getHexRangeField().setText("");
		}
		if (!isHeavyLoadFilterValidationSuccess) {
			myLogCollectionView.getHeavyLoadFilterField().setText("");
		}
		setAaTracelogComponentsEnabled(false);
		setTtiTracelogComponentsEnabled(false);
		myLogCollectionView.getMessageRangeInfoButton().setEnabled(false);
		myLogCollectionView.getHeavyLoadFilterInfoButton().setEnabled(false);
		myLogCollectionView.getTimeWindowSizeInfoButton().setEnabled(false);
		setAaSyslogAndAaTracelogStatusEnabled(false);
		// Disables the table and fetch. Delete also ends up disabled, because the controller
		// reports an operation in progress.
		updateTableDeleteAndFetchButton(false, false);
	}

	private void setAaSyslogAndAaTracelogStatusEnabled(boolean enable) {
		myLogCollectionView.getAaSyslogStatus().setEnabled(enable);
		myLogCollectionView.getAaTracelogStatus().setEnabled(enable);

	}

	private void disableStartAndStopButton() {
		myLogCollectionView.getStartButton().setEnabled(false);
		myLogCollectionView.getStopButton().setEnabled(false);
	}

	/**
	 * Keeps the checkbox groups mutually exclusive. Nothing ticked enables both groups. Any AA
	 * tick enables only the AA group and its status labels. A TTI tick alone enables only TTI. If
	 * both were ticked, the AA branch wins.
	 */
	public void updateCheckboxesState() {
		boolean aaSyslogOrAaTracelogChecked = myLogCollectionView.getAaSyslogCheckboxStatus().isSelected()
		        || myLogCollectionView.getAaTracelogCheckboxStatus().isSelected();
		boolean ttiTracelogChecked = myLogCollectionView.isTtiTraceLogCheckBoxSelected();
		boolean enableAaSyslogAndTracelog = false;
		boolean enableTtiTracelog = false;
		if (!aaSyslogOrAaTracelogChecked && !ttiTracelogChecked) {
			enableAaSyslogAndTracelog = true;
			enableTtiTracelog = true;
		} else if (aaSyslogOrAaTracelogChecked) {
			enableAaSyslogAndTracelog = true;
			enableTtiTracelog = false;
		} else if (ttiTracelogChecked) {
			enableAaSyslogAndTracelog = false;
			enableTtiTracelog = true;
		}
		setAaSyslogAndAaTracelogCheckboxEnabled(enableAaSyslogAndTracelog);
		setAaSyslogAndAaTracelogStatusEnabled(enableAaSyslogAndTracelog);
		setTtiTracelogCheckboxEnabled(enableTtiTracelog);
		setTtiTracelogStatusEnabled(enableTtiTracelog);
	}

	private void setTtiTracelogCheckboxEnabled(boolean enabled) {
		myLogCollectionView.getLogCollectionTtiTracePanel().setTtiTracelogCheckboxEnabled(enabled);
	}

	private void setTtiTracelogStatusEnabled(boolean enabled) {
		myLogCollectionView.getLogCollectionTtiTracePanel().setTtiTracelogStatusEnabled(enabled);
	}

	private void setTtiTracelogComponentsEnabled(boolean enabled) {
		myLogCollectionView.getLogCollectionTtiTracePanel().setEnabled(enabled);
	}

	public void setAaSyslogAndAaTracelogCheckboxEnabled(boolean enabled) {
		myLogCollectionView.getAaSyslogCheckboxStatus().setEnabled(enabled);
		myLogCollectionView.getAaTracelogCheckboxStatus().setEnabled(enabled);
	}

	/**
	 * Despite the parameter name, this changes the selection of all three checkboxes, not their
	 * enablement.
	 */
	private void setAllCheckboxSelected(boolean enabled) {
		myLogCollectionView.getAaSyslogCheckboxStatus().setSelected(enabled);
		myLogCollectionView.getAaTracelogCheckboxStatus().setSelected(enabled);
		myLogCollectionView.getLogCollectionTtiTracePanel().getTtiTracelogCheckBox().setSelected(enabled);
	}

	/**
	 * Covers the hex range, heavy-load filter and time-window inputs together with their labels.
	 */
	private void setAaTracelogComponentsEnabled(boolean enabled) {
		myLogCollectionView.getHexRangeField().setEnabled(enabled);
		myLogCollectionView.getMyMessageRangeLabel().setEnabled(enabled);
		myLogCollectionView.getHeavyLoadFilterField().setEnabled(enabled);
		myLogCollectionView.getHeavyLoadFilterLabel().setEnabled(enabled);
		myLogCollectionView.getTimeWindowSizeField().setEnabled(enabled);
		myLogCollectionView.getTimeWindowSizeLabel().setEnabled(enabled);
		myLogCollectionView.getMyTimeWindowSizeRangeLabel().setEnabled(enabled);
	}

	private void updateTableDeleteAndFetchButton(boolean isCollectionTableEnabled, boolean isFetchButtonEnabled) {

		// Delete depends on the file list, no ongoing operation and all categories inactive.
		// isCollectionTableEnabled affects only the table itself.
		boolean isLogTableHasValue = !myModel.getLogFiles().isEmpty();
		myLogCollectionView.getMyCollectionTable().setEnabled(isCollectionTableEnabled);
		myLogCollectionView.getMyDeleteAllLogFilesButton().setEnabled(
		        isLogTableHasValue && !myController.isAnyOperationOngoing() && areAllLogCategoryInactive());
		// The lead selection is moved to row 0 on every call.
		myLogCollectionView.getMyCollectionTable().getSelectionModel().setLeadSelectionIndex(0);
		// Fetch additionally needs the caller's flag, which is false when called from disableUI.
		myLogCollectionView.getMyFetchSelectedLogFilesButton().setEnabled(
		        isFetchButtonEnabled && !myController.isAnyOperationOngoing() && areAllLogCategoryInactive());
	}

	private void updateProgressIfFailed(LogCollectionTableModel.State previousState) {
		// Chooses the failure text for the operation that was running. Unlisted previous states
		// leave the current progress text as it is.
		switch (previousState) {

		case STARTING_AASYSLOG:
			stopProgress(myResourceBundle
			        .getString("BTS_LogCollection.View.Component.Progress.StartingAaSyslogFailed_Text"));
			break;
		case STOPPING_AASYSLOG:
			stopProgress(myResourceBundle
			        .getString("BTS_LogCollection.View.Component.Progress.StoppingAaSyslogFailed_Text"));
			break;
		case STARTING_AATRACELOG:
			stopProgress(myResourceBundle
			        .getString("BTS_LogCollection.View.Component.Progress.StartingAaTracelogFailed_Text"));
			break;
		case STOPPING_AATRACELOG:
			stopProgress(myResourceBundle
			        .getString("BTS_LogCollection.View.Component.Progress.StoppingAaTracelogFailed_Text"));
			break;
		case STARTING_AASYSLOG_AND_AATRACELOG:
			stopProgress(myResourceBundle
			        .getString("BTS_LogCollection.View.Component.Progress.StartingAaSyslogAndAaTracelogFailed_Text"));
			break;
		case STOPPING_AASYSLOG_AND_AATRACELOG:
			stopProgress(myResourceBundle
			        .getString("BTS_LogCollection.View.Component.Progress.StoppingAaSyslogAndAaTracelogFailed_Text"));
			break;
		case STARTING_TTITRACELOG:
			stopProgress(myResourceBundle
			        .getString("BTS_LogCollection.View.Component.Progress.StartingTtiTracelogFailed_Text"));
			break;
		case STOPPING_TTITRACELOG:
			stopProgress(myResourceBundle
			        .getString("BTS_LogCollection.View.Component.Progress.StoppingTtiTracelogFailed_Text"));
			break;
		case READING:
			stopProgress(myResourceBundle.getString("BTS_LogCollection.View.Component.Progress.ReadFailed_Text"));
			break;
		case FETCHING:
			stopProgress(myResourceBundle.getString("BTS_LogCollection.View.Component.Progress.FetchingFailed_Text"));
			break;
		case DELETING:
			stopProgress(myResourceBundle.getString("BTS_LogCollection.View.Component.Progress.DeletingFailed_Text"));
			break;
		default:
			break;
		}
		// Runs after the switch, so progress state 3 is set for every previous state, including
		// the default.
		myLogCollectionView.getMyProgressModel().setProgressState(3);
	}

	private void updateProgressIfPartiallyFailed(String failedCategory, boolean isStartButtonPressed) {
		String stopEventText;
		String logStatusText;
		// A failed AaSyslog means the AaTracelog half of a combined operation finished. Example:
		// failed "aasyslog" with start pressed shows the AaTracelog-started progress text and sets
		// the AaTracelog label to started. Any other value, including null, is treated as
		// AaTracelog failing, and the AaSyslog label is updated.
		if ("aasyslog".equalsIgnoreCase(failedCategory)) {
			stopEventText = isStartButtonPressed
			        ? "BTS_LogCollection.View.Component.Progress.StartingAaTracelogCompleted_Text"
			        : "BTS_LogCollection.View.Component.Progress.StoppingAaTracelogCompleted_Text";
			logStatusText = isStartButtonPressed ? "BTS_LogCollection.View.Component.CurrentStatus_Started_Text"
			        : "BTS_LogCollection.View.Component.CurrentStatus_Stopped_Text";
			myLogCollectionView.getAaTracelogStatus().setText(myResourceBundle.getString(logStatusText));
		} else {
			stopEventText = isStartButtonPressed
			        ? "BTS_LogCollection.View.Component.Progress.StartingAaSyslogCompleted_Text"
			        : "BTS_LogCollection.View.Component.Progress.StoppingAaSyslogCompleted_Text";
			logStatusText = isStartButtonPressed ? "BTS_LogCollection.View.Component.CurrentStatus_Started_Text"
			        : "BTS_LogCollection.View.Component.CurrentStatus_Stopped_Text";
			myLogCollectionView.getAaSyslogStatus().setText(myResourceBundle.getString(logStatusText));
		}
		stopProgress(myResourceBundle.getString(stopEventText));
	}

	/**
	 * Updates the progress bar when the operation of the previous state has completed
	 * 
	 * @param previousState
	 *            The previous state of the BTS
	 */
	private void updateProgressIfCompleted(LogCollectionTableModel.State previousState) {
		// try to understand what was stopped and stop it
		switch (previousState) {
		case STARTING_AASYSLOG:
			stopProgress(myResourceBundle
			        .getString("BTS_LogCollection.View.Component.Progress.StartingAaSyslogCompleted_Text"));
			myLogCollectionView.getAaSyslogStatus().setText(STARTED_TEXT);
			break;
		case STOPPING_AASYSLOG:
			stopProgress(myResourceBundle
			        .getString("BTS_LogCollection.View.Component.Progress.StoppingAaSyslogCompleted_Text"));
			myLogCollectionView.getAaSyslogStatus().setText(STOPPED_TEXT);
			break;
		case STARTING_AATRACELOG:
			stopProgress(myResourceBundle
			        .getString("BTS_LogCollection.View.Component.Progress.StartingAaTracelogCompleted_Text"));
			myLogCollectionView.getAaTracelogStatus().setText(STARTED_TEXT);
			break;
		case STOPPING_AATRACELOG:
			stopProgress(myResourceBundle
			        .getString("BTS_LogCollection.View.Component.Progress.StoppingAaTracelogCompleted_Text"));
			myLogCollectionView.getAaTracelogStatus().setText(STOPPED_TEXT);
			break;
		case STARTING_AASYSLOG_AND_AATRACELOG:
			stopProgress(myResourceBundle
			        .getString("BTS_LogCollection.View.Component.Progress.StartingAaSyslogAndAaTracelogCompleted_Text"));
			myLogCollectionView.getAaTracelogStatus().setText(STARTED_TEXT);
			myLogCollectionView.getAaSyslogStatus().setText(STARTED_TEXT);
			break;

		case STOPPING_AASYSLOG_AND_AATRACELOG:
			stopProgress(myResourceBundle
			        .getString("BTS_LogCollection.View.Component.Progress.StoppingAaSyslogAndAaTracelogCompleted_Text"));
			myLogCollectionView.getAaTracelogStatus().setText(STOPPED_TEXT);
			myLogCollectionView.getAaSyslogStatus().setText(STOPPED_TEXT);
			break;
		case STARTING_TTITRACELOG:
			stopProgress(myResourceBundle
			        .getString("BTS_LogCollection.View.Component.Progress.StartingTtiTracelogCompleted_Text"));
			myLogCollectionView.getTtiTracelogStatus().setText(STARTED_TEXT);
			break;
		case STOPPING_TTITRACELOG:
			stopProgress(myResourceBundle
			        .getString("BTS_LogCollection.View.Component.Progress.StoppingTtiTracelogCompleted_Text"));
			myLogCollectionView.getTtiTracelogStatus().setText(STOPPED_TEXT);
			break;
		// After a read, or when a snapshot opens, all three labels are rebuilt from the model's
		// statuses.
		case READING:
			stopProgress(myResourceBundle.getString("BTS_LogCollection.View.Component.Progress.ReadCompleted_Text"));
			updateLogStatus();
			break;
		case FETCHING:
			stopProgress(myResourceBundle.getString("BTS_LogCollection.View.Component.Progress.FetchingCompleted_Text"));
			// A finished fetch clears the model's checked file ids, which can change whether any
			// category counts as changed.
			myModel.clearMyCheckedFileIds();
			break;
		case DELETING:
			stopProgress(myResourceBundle.getString("BTS_LogCollection.View.Component.Progress.DeletingCompleted_Text"));
			break;
		case OPENING_SNAPSHOT:
			updateLogStatus();
			break;
		default:
			break;
		}

	}

	private void updateLogStatus() {
		updateAaSyslogStatus();
		updateAaTracelogStatus();
		updateTtiTracelogStatus();
	}

	private void updateTtiTracelogStatus() {
		// A null TTI status leaves the label untouched. Any status other than INACTIVE is shown as
		// started.
		if (myModel.getTtiTracelogStatus() != null) {
			if (myModel.getTtiTracelogStatus().equals(LoggingCategory.Status.INACTIVE)) {
				myLogCollectionView.getLogCollectionTtiTracePanel().getTtiTracelogCurrentStatus().setText(STOPPED_TEXT);
			} else {
				myLogCollectionView.getLogCollectionTtiTracePanel().getTtiTracelogCurrentStatus().setText(STARTED_TEXT);
			}
		}
	}

	private void updateAaTracelogStatus() {
		// Same rule for AaTracelog: null leaves the label unchanged, and any non-INACTIVE status
		// shows as started.
		if (myModel.getAaTracelogStatus() != null) {
			if (myModel.getAaTracelogStatus().equals(LoggingCategory.Status.INACTIVE)) {
				myLogCollectionView.getAaTracelogStatus().setText(STOPPED_TEXT);
			} else {
				myLogCollectionView.getAaTracelogStatus().setText(STARTED_TEXT);
			}
		}
	}

	private void updateAaSyslogStatus() {
		// Same rule for AaSyslog: null leaves the label unchanged, and any non-INACTIVE status
		// shows as started.
		if (myModel.getAaSyslogStatus() != null) {
			if (myModel.getAaSyslogStatus().equals(LoggingCategory.Status.INACTIVE)) {
				myLogCollectionView.getAaSyslogStatus().setText(STOPPED_TEXT);
			} else {
				myLogCollectionView.getAaSyslogStatus().setText(STARTED_TEXT);
			}
		}
	}

	/**
	 * Displays the time out message
	 */
	private void displayTimeOutMessage() {
		myLogCollectionView.showErrorMessage(myLogCollectionView.getTitle(),
		        myResourceBundle.getString("BTSNotRespondErrorHeadLine"),
		        myResourceBundle.getString("BTSNotRespondErrorText"));
	}

	private void displayErrorMessage() {

		// When the model's current state is TIMEOUT, the generic timeout dialog is shown and the
		// previous-state switch below is skipped.
		if (myModel.getState() == LogCollectionTableModel.State.TIMEOUT) {
			displayTimeOutMessage();
			return;
		}

		boolean choice;

		// The dialog is chosen from the operation that was running. Every start, stop, fetch and
		// delete failure uses the same try-again-later message with its own headline.
		switch (myModel.getPreviousState()) {

		case STARTING_AASYSLOG:
			myLogCollectionView.showErrorMessage(
			        myResourceBundle.getString("BTS_LogCollection.View.Caption_Title"),
			        myResourceBundle
			                .getString("BTS_LogCollection.View.Message.CannotStartAaSyslogCollection_Headline_Text"),
			        myResourceBundle.getString("BTS_LogCollection.View.Message.TryAgainLater_Message_Text"));
			break;

		case STOPPING_AASYSLOG:
			myLogCollectionView.showErrorMessage(
			        myResourceBundle.getString("BTS_LogCollection.View.Caption_Title"),
			        myResourceBundle
			                .getString("BTS_LogCollection.View.Message.CannotStopAaSyslogCollection_Headline_Text"),
			        myResourceBundle.getString("BTS_LogCollection.View.Message.TryAgainLater_Message_Text"));
			break;

		case STARTING_AATRACELOG:
			myLogCollectionView.showErrorMessage(
			        myResourceBundle.getString("BTS_LogCollection.View.Caption_Title"),
			        myResourceBundle
			                .getString("BTS_LogCollection.View.Message.CannotStartAaTracelogCollection_Headline_Text"),
			        myResourceBundle.getString("BTS_LogCollection.View.Message.TryAgainLater_Message_Text"));
			break;

		case STOPPING_AATRACELOG:
			myLogCollectionView.showErrorMessage(
			        myResourceBundle.getString("BTS_LogCollection.View.Caption_Title"),
			        myResourceBundle
			                .getString("BTS_LogCollection.View.Message.CannotStopAaTracelogCollection_Headline_Text"),
			        myResourceBundle.getString("BTS_LogCollection.View.Message.TryAgainLater_Message_Text"));
			break;

		case STARTING_AASYSLOG_AND_AATRACELOG:
			myLogCollectionView
			        .showErrorMessage(
			                myResourceBundle.getString("BTS_LogCollection.View.Caption_Title"),
			                myResourceBundle
			                        .getString("BTS_LogCollection.View.Message.CannotStartAaSyslogAndAaTracelogCollection_Headline_Text"),
			                myResourceBundle.getString("BTS_LogCollection.View.Message.TryAgainLater_Message_Text"));
			break;

		case STOPPING_AASYSLOG_AND_AATRACELOG:
			myLogCollectionView
			        .showErrorMessage(
			                myResourceBundle.getString("BTS_LogCollection.View.Caption_Title"),
			                myResourceBundle
			                        .getString("BTS_LogCollection.View.Message.CannotStopAaSyslogAndAaTracelogCollection_Headline_Text"),
			                myResourceBundle.getString("BTS_LogCollection.View.Message.TryAgainLater_Message_Text"));
			break;

		case STARTING_TTITRACELOG:
			myLogCollectionView.showErrorMessage(
			        myResourceBundle.getString("BTS_LogCollection.View.Caption_Title"),
			        myResourceBundle.getString(
			                "BTS_LogCollection.View.Message.CannotStartTtiTracelogCollection_Headline_Text"),
			        myResourceBundle.getString("BTS_LogCollection.View.Message.TryAgainLater_Message_Text"));
			break;

		case STOPPING_TTITRACELOG:
			myLogCollectionView.showErrorMessage(
			        myResourceBundle.getString("BTS_LogCollection.View.Caption_Title"),
			        myResourceBundle.getString(
			                "BTS_LogCollection.View.Message.CannotStopTtiTracelogCollection_Headline_Text"),
			        myResourceBundle.getString("BTS_LogCollection.View.Message.TryAgainLater_Message_Text"));
			break;

		case READING:
			// The read failure dialog gets two button keys and returns a boolean choice.
			String[] buttons = { "BTS_LogCollection.View.RetryButton", "BTS_LogCollection.View.PopCloseButton" };
			choice = myLogCollectionView.showErrorMessage(
			        myResourceBundle.getString("BTS_LogCollection.View.Caption_Title"),
			        myResourceBundle.getString(
			                "BTS_LogCollection.View.Message.CannotGetLogFileInformation_Headline_Text"),
			        myResourceBundle
			                .getString("BTS_LogCollection.View.Message.CannotGetLogFileInformation_Message_Text"),
			        buttons);
			// A true choice asks the controller to read the log status again. A false choice
			// destroys the controller and closes the view, so nothing in this updater should be
			// used afterwards.
			if (choice) {
				myController.readLogStatusFromBTS();
			} else {
				myController.destroy();
				myLogCollectionView.closeView();
			}
			break;

		case FETCHING:
			myLogCollectionView.showErrorMessage(myResourceBundle.getString("BTS_LogCollection.View.Caption_Title"),
			        myResourceBundle.getString("BTS_LogCollection.View.Message.CannotFetchLogFiles_Headline_Text"),
			        myResourceBundle.getString("BTS_LogCollection.View.Message.TryAgainLater_Message_Text"));
			break;

		case DELETING:
			myLogCollectionView.showErrorMessage(myResourceBundle.getString("BTS_LogCollection.View.Caption_Title"),
			        myResourceBundle.getString("BTS_LogCollection.View.Message.CannotDeleteLogFiles_Headline_Text"),
			        myResourceBundle.getString("BTS_LogCollection.View.Message.TryAgainLater_Message_Text"));
			break;
		default:
			break;
		}
	}

	private void displayPartialErrorMessage(String failedCategory, boolean isStartButtonPressed) {
		String headline;
		// The comparison ignores case. Any other value, including null, selects the AaTracelog
		// headlines.
		if ("AaSyslog".equalsIgnoreCase(failedCategory)) {
			headline = isStartButtonPressed
			        ? "BTS_LogCollection.View.Message.CannotStartAaSyslogCollection_Headline_Text"
			        : "BTS_LogCollection.View.Message.CannotStopAaSyslogCollection_Headline_Text";
		} else {
			headline = isStartButtonPressed
			        ? "BTS_LogCollection.View.Message.CannotStartAaTracelogCollection_Headline_Text"
			        : "BTS_LogCollection.View.Message.CannotStopAaTracelogCollection_Headline_Text";
		}
		myLogCollectionView.showErrorMessage(myResourceBundle.getString("BTS_LogCollection.View.Caption_Title"),
		        myResourceBundle.getString(headline),
		        myResourceBundle.getString("BTS_LogCollection.View.Message.TryAgainLater_Message_Text"));
	}

	/**
	 * Stops the progress bar
	 * 
	 * @param progressText
	 *            The text which is shown in the progress bar
	 */
	private void stopProgress(String progressText) {
		// Text is set before the controller stops, so the final message is the one left on the
		// bar.
		myLogCollectionView.getMyProgressModel().setProgressText(progressText);
		myLogCollectionView.getMyProgressController().stop();
	}

	/**
	 * Starts the progress bar
	 * 
	 * @param progressText
	 *            The text which is shown in the progress bar
	 * @param animationDirection
	 *            Animation direction of the indeterminate progress
	 */
	private void startProgress(String progressText, int animationDirection) {
		// Text and direction are set before the controller starts, so the animation begins with
		// the new values.
		myLogCollectionView.getMyProgressModel().setProgressText(progressText);
		myLogCollectionView.getMyProgressModel().setIndeterminatedAnimationDirection(animationDirection);
		myLogCollectionView.getMyProgressController().start();
	}

	/**
	 * Resets the progress bar
	 */
	protected void resetProgress() {
		// Sets progress state 2, a single-space text and zero elapsed time, independent of the
		// current model state.
		myLogCollectionView.getMyProgressModel().setProgressState(2);
		myLogCollectionView.getMyProgressModel().setProgressText(" ");
		myLogCollectionView.getMyProgressModel().setElapsedTime(0);
	}

	/**
	 * Gets the status of the log categories
	 * 
	 * @return True if all categories are inactive, otherwise false
	 */
	public boolean areAllLogCategoryInactive() {
		LoggingCategory.Status aaSyslogStatus = myModel.getAaSyslogStatus();
		LoggingCategory.Status aaTracelogStatus = myModel.getAaTracelogStatus();
		LoggingCategory.Status ttiTracelogStatus = myModel.getTtiTracelogStatus();
		boolean allCategoryInactive = false;

		// Any null status makes the result false. Example: INACTIVE, INACTIVE and null gives
		// false, so fetch and delete stay disabled until all three statuses are known.
		if (aaSyslogStatus != null && aaSyslogStatus.equals(LoggingCategory.Status.INACTIVE) && aaTracelogStatus != null
		        && aaTracelogStatus.equals(LoggingCategory.Status.INACTIVE) && ttiTracelogStatus != null
		        && ttiTracelogStatus.equals(LoggingCategory.Status.INACTIVE)) {
			allCategoryInactive = true;
		}
		return allCategoryInactive;
	}

	/**
	 * The six validation callbacks map each text field's success or failure onto the matching
	 * setter, and each setter re-evaluates the start and stop buttons.
	 */
	@Override
	public void hexRangeValidationSuccess() {
		setHexRangeValidationSuccess(true);
	}

	@Override
	public void hexRangeValidationFailure() {
		setHexRangeValidationSuccess(false);

	}

	@Override
	public void heavyLoadFilterValidationSuccess() {
		setHeavyLoadValidationSuccess(true);
	}

	@Override
	public void heavyLoadFilterValidationFailure() {
		setHeavyLoadValidationSuccess(false);

	}

	@Override
	public void timeWindowSizeValidationSuccess() {
		setTimeWindowSizeValidationSuccess(true);
	}

	@Override
	public void timeWindowSizeValidationFailure() {
		setTimeWindowSizeValidationSuccess(false);
	}

	@Override
	public void modelUpdated(Model model) {
		// Notifications from any other model type are ignored. After the UI update, the TTI
		// panel's status info button is shown, so the panel must exist when a matching
		// notification arrives.
		if (model instanceof LogCollectionTableModel) {
			LogCollectionTableModel logCollectionModel = (LogCollectionTableModel) model;
			updateUI(logCollectionModel.getState(), logCollectionModel.getPreviousState());
			myLogCollectionView.getLogCollectionTtiTracePanel().showStatusInfoButton();

		}
	}

}
// end of class LogCollectionViewUpdater
