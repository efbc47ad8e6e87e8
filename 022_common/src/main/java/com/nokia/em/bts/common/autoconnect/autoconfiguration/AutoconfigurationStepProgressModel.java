/*
 * Drives a step-progress widget for autoconfiguration. initSteps registers the tasks in display
 * order, with a waiting step first only when the LTE1058 flag is on. Each updateBulletSteps call
 * then maps the model onto step statuses and descriptions. The task id constants also serve as the
 * element names in the snapshot file. The last model is kept for the description helpers, and the
 * previous commissioned state lets an update that leaves the commissioned state reset every step
 * instead.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration;

import com.nokia.em.bts.common.core.FlagManager;
import com.nokia.widgets.progress.models.StepProgressTask;

public class AutoconfigurationStepProgressModel extends AutoStepProgressModel {

	/**
	 * These ids double as XML element names that the snapshot service reads back.
	 */
	public static final String TASK_WAITING_FOR_AUTOCONFIGURATION = "WaitingForAutoConfig";

	public static final String TASK_SW_DOWNLOAD = "SWUpdateProgress";

	public static final String TASK_SW_ACTIVATION = "SWActivationProgress";

	public static final String TASK_CONF_DOWNLOAD = "ConfUpdateProgress";

	public static final String TASK_CONF_ACTIVATION = "ConfActivationProgress";

	public static final String TASK_COMPLETED = "CompletedProgress";

	/**
	 * Null until the first updateBulletSteps call; the description helpers read it and are only
	 * called after it is assigned.
	 */
	private AutoconfigurationModel myModel;
	/**
	 * Starts false, so the first update can never trigger the reset branch.
	 */
	private boolean myPrevIsCommissioned;

	@Override
	protected void initSteps() {
		if(FlagManager.isLTE1058Supported()){
			addStep(new StepProgressTask(TASK_WAITING_FOR_AUTOCONFIGURATION,getString("Autoconfiguration.Configuration.Progress.WaitingForAutoconfig_Text")));
		}
		addStep(new StepProgressTask(TASK_SW_DOWNLOAD,getString("Autoconfiguration.Configuration.Progress.SWDownload_Text")));
		// The empty description is replaced on every update by updateStepsDesc, because the text
		// depends on the model.
		addStep(new StepProgressTask(TASK_SW_ACTIVATION,""));
		addStep(new StepProgressTask(TASK_CONF_DOWNLOAD,getString("Autoconfiguration.Configuration.Progress.ConfDownload_Text")));
		addStep(new StepProgressTask(TASK_CONF_ACTIVATION,""));
		addStep(new StepProgressTask(TASK_COMPLETED,getString("Autoconfiguration.Configuration.Progress.Completed_Text")));
	}

	/**
	 * A small-cell AIO unit gets the preactivation text; any other unit gets the reset text.
	 */
	private String getSwActivationDescriptionKey() {
		return myModel.isSmallCellAIOUnit() ? "Autoconfiguration.Configuration.Progress.SWPreactivation_Text" : "Autoconfiguration.Configuration.Progress.SWReset_Text";
	}

	/**
	 * Two flags choose among four keys; for example, a reset caused by activation on a small-cell
	 * unit gives SWConfReset_Text.
	 */
	private String getConfActivationDescriptionKey() {
		if (myModel.isBTSResetCausedByAutoconfigurationActivation()) {
			return getConfActivationOnSiteResetDescBasedOnProduct();
		} else {
			return getConfActivationDefaultDescBasedOnProduct();
		}
	}

	private String getConfActivationOnSiteResetDescBasedOnProduct() {
		return myModel.isSmallCellAIOUnit() ? "Autoconfiguration.Configuration.Progress.SWConfReset_Text" :
				"Autoconfiguration.Configuration.Progress.ConfReset_Text";
	}

	private String getConfActivationDefaultDescBasedOnProduct() {
		return myModel.isSmallCellAIOUnit() ? "Autoconfiguration.Configuration.Progress.SWConfActivation_Text" :
				"Autoconfiguration.Configuration.Progress.ConfActivation_Text";
	}

	@Override
	protected void updateBulletSteps(final AutoconfigurationModel model) {
		myModel = model;
		// Only the transition from commissioned to not commissioned resets; the rest of this
		// update is skipped.
		if (myPrevIsCommissioned && !myModel.isOperationalStateCommissioned()) {
			resetStepStatuses();
			// Records the new state so that the next update applies the model normally.
			myPrevIsCommissioned = myModel.isOperationalStateCommissioned();
			return;
		}

		myPrevIsCommissioned = myModel.isOperationalStateCommissioned();
		updateStepsDesc();
		updateStep(TASK_SW_DOWNLOAD,myModel.getSWUpdateStepStatus());
		// Only updated when the flag is on, because initSteps adds this step only then.
		if(FlagManager.isLTE1058Supported()){
			updateStep(TASK_WAITING_FOR_AUTOCONFIGURATION,myModel.getWaitingForAutoconfStepStatus());
		}
		updateStep(TASK_SW_ACTIVATION,myModel.getSwActivationStepStatus());
		updateStep(TASK_CONF_DOWNLOAD,myModel.getConfFileDownloadStepStatus());
		updateStep(TASK_CONF_ACTIVATION,myModel.getConfFileActivationStepStatus());
		updateCompletedStepAndDescription(TASK_COMPLETED, myModel.getConfigurationStatus());
	}

	private void updateStepsDesc() {
		setStepDescription(TASK_CONF_ACTIVATION, getString(getConfActivationDescriptionKey()));
		setStepDescription(TASK_SW_ACTIVATION, getString(getSwActivationDescriptionKey()));
	}

	/**
	 * Cancels steps that are not started or still running; finished steps keep their status.
	 */
	private void cancelNotCompleteSteps() {
		for (StepProgressTask step : mySteps) {
			StepProgressTask.Status status = step.getStatus();
			if (status == StepProgressTask.Status.NOT_STARTED || status == StepProgressTask.Status.STARTED) {
				cancelStep(step.getID());
			}
		}
	}

	/**
	 * A null or unlisted status leaves the completed step unchanged.
	 */
	private void updateCompletedStepAndDescription(final String task, final AutoconfigurationModelImpl.ConfigurationStatus status) {
		if (status == AutoconfigurationModelImpl.ConfigurationStatus.COMPLETED) {
			stopStep(task, true);
			setStepDescription(task, getString("Autoconfiguration.Configuration.Progress.Completed_Text"));
		} else if (status == AutoconfigurationModelImpl.ConfigurationStatus.STOPPED) {
			// STOPPED ends the step as successful and then cancels every unfinished step.
			stopStep(task, true);
			setStepDescription(task, getString("Autoconfiguration.Configuration.Progress.Stopped_Text"));
			cancelNotCompleteSteps();
		}  else if (status == AutoconfigurationModelImpl.ConfigurationStatus.STOPPING) {
			// STOPPING shows the step as running.
			startStep(task);
			setStepDescription(task, getString("Autoconfiguration.Configuration.Progress.Stopping_Text"));
		} else if (status == AutoconfigurationModelImpl.ConfigurationStatus.FAILED) {
			stopStep(task, false);
			setStepDescription(task, getString("Autoconfiguration.Configuration.Progress.Failed_Text"));
		} else if (status == AutoconfigurationModelImpl.ConfigurationStatus.NOTSTARTED) {
			// NOTSTARTED resets the step but restores the Completed text.
			resetStep(task);
			setStepDescription(task, getString("Autoconfiguration.Configuration.Progress.Completed_Text"));
		}
	}
}
