/*
 * Shows autoconfiguration progress as five steps, added in a fixed order and driven by an
 * AutoconfigurationModel. The constructor registers each step under a string ID, and updateSteps
 * reads the model on each run, then starts, stops or relabels steps by those IDs. Software and
 * configuration download follow changes: the value stored from the previous run is compared with
 * the current one. Activation steps and the final row follow the model's current values. A STOPPED
 * status cancels every unfinished step.
 */
package com.nokia.em.bts.common.autoconnect;

import com.jalsalor.widgets.progress.models.StepProgressTask;

import java.util.List;

public class AutoconfigurationStepProgressModel extends AutoStepProgressModel {

    /**
     * Source value seen on the previous updateSteps run; it starts at 0, so a first run that
     * already reads 75 starts the download step.
     */
    private int myPrevSWUpdateSource;
    /**
     * Previous configuration-file source; it is null at first, which counts as not "NetAct".
     */
    private String myPrevConfFileUpdateSource;

    private static String TASK_SW_DOWNLOAD = "SWDownload";
    private static String TASK_SW_ACTIVATION = "SWReset";
    private static String TASK_CONF_DOWNLOAD = "ConfDownload";
    private static String TASK_CONF_ACTIVATION = "ConfReset";
    private static String TASK_COMPLETED = "Completed";

    /**
     * The IDs given here are the keys that startStep, stopStep and setStepDescription use later,
     * so renaming one here means renaming it everywhere.
     */
    public AutoconfigurationStepProgressModel(AutoconfigurationModel model) {
        super(model);

        addStep(new StepProgressTask(TASK_SW_DOWNLOAD, getString("Autoconfiguration.Configuration.Progress.SWDownload_Text")));
        addStep(new StepProgressTask(TASK_SW_ACTIVATION, getString("Autoconfiguration.Configuration.Progress.SWReset_Text")));
        addStep(new StepProgressTask(TASK_CONF_DOWNLOAD, getString("Autoconfiguration.Configuration.Progress.ConfDownload_Text")));
        addStep(new StepProgressTask(TASK_CONF_ACTIVATION, getString("Autoconfiguration.Configuration.Progress.ConfReset_Text")));
        addStep(new StepProgressTask(TASK_COMPLETED, getString("Autoconfiguration.Configuration.Progress.Completed_Text")));
    }

    @Override
    protected void updateSteps() {

    // Conf activation text depends on the BTS site reset cause
        if ("configurationActivation".equals(myModel.getBtsSiteResetCause())) {
            // Any other cause, null included, gives the activation text instead.
            setStepDescription(TASK_CONF_ACTIVATION, getString("Autoconfiguration.Configuration.Progress.ConfReset_Text"));
        } else {
            setStepDescription(TASK_CONF_ACTIVATION, getString("Autoconfiguration.Configuration.Progress.ConfActivation_Text"));
        }

        // sw download
        if (myPrevSWUpdateSource != 75 && myModel.getSWUpdateSource() ==
            75) {
            // Example: previous 0 and current 75 starts the step; 75 again on the next run matches
            // no branch, so the step is not restarted; 75 then 72 stops it as success, 75 then 76
            // as failure; any other change away from 75 leaves it running.
            startStep(TASK_SW_DOWNLOAD);
        } else if (myPrevSWUpdateSource == 75 &&
                   myModel.getSWUpdateSource() == 72) {
            stopStep(TASK_SW_DOWNLOAD, true);
        } else if (myPrevSWUpdateSource == 75 &&
                   myModel.getSWUpdateSource() == 76) {
            stopStep(TASK_SW_DOWNLOAD, false);
        }
        // Must be stored after the checks; stored earlier, the comparison would see the current
        // value as previous and no change would ever be found.
        myPrevSWUpdateSource = myModel.getSWUpdateSource();

        // sw activation
        if ("ongoing".equals(myModel.getSwActivation())) {
            // Unlike the downloads, this reacts to the current value on every run, so startStep is
            // called again on each update while the value stays "ongoing".
            startStep(TASK_SW_ACTIVATION);
        } else if ("done".equals(myModel.getSwActivation())) {
            stopStep(TASK_SW_ACTIVATION, true);
        } else if ("failed".equals(myModel.getSwActivation())) {
            stopStep(TASK_SW_ACTIVATION, false);
        }

        // conf download
        if (!"NetAct".equals(myPrevConfFileUpdateSource)
                && "NetAct".equals(myModel.getConfFileUpdateSource())) {
            // Same change-based scheme as the software download: start on entering "NetAct",
            // success on "NetAct" to "none", failure on "NetAct" to "ConfUpdateFailed".
            startStep(TASK_CONF_DOWNLOAD);
        } else if ("NetAct".equals(myPrevConfFileUpdateSource)
                && "none".equals(myModel.getConfFileUpdateSource())) {
            stopStep(TASK_CONF_DOWNLOAD, true);
        } else if ("NetAct".equals(myPrevConfFileUpdateSource)
                && "ConfUpdateFailed".equals(myModel.getConfFileUpdateSource())) {
            stopStep(TASK_CONF_DOWNLOAD, false);
        }
        myPrevConfFileUpdateSource = myModel.getConfFileUpdateSource();

        // conf activation
        if ("ongoing".equals(myModel.getConfActivation())) {
            // This step is only started here; only the final-status branches below stop it.
            startStep(TASK_CONF_ACTIVATION);
        }

        // Before the final results are known, show stopping message in the "Completed" row
        if (myModel.getConfigurationStatus() == AutoconfigurationModel.ConfigurationStatus.STOPPING) {
            setStepDescription(TASK_COMPLETED, getString("Autoconfiguration.Configuration.Progress.Stopping_Text"));
            startStep(TASK_COMPLETED);
        }

        // completed successfully
        if (myModel.getConfigurationStatus() == AutoconfigurationModel.ConfigurationStatus.COMPLETED) {
            // COMPLETED ends both the activation step and the final row as successful.
            stopStep(TASK_CONF_ACTIVATION, true);
            stopStep(TASK_COMPLETED, true);
        }
        // failed
        else if (myModel.getConfigurationStatus() == AutoconfigurationModel.ConfigurationStatus.FAILED) {
            setStepDescription(TASK_COMPLETED, getString("Autoconfiguration.Configuration.Progress.Failed_Text"));
            stopStep(TASK_CONF_ACTIVATION, false);
            stopStep(TASK_COMPLETED, false);
        }
        // stopped
        else if (myModel.getConfigurationStatus() == AutoconfigurationModel.ConfigurationStatus.STOPPED) {
            setStepDescription(TASK_COMPLETED, getString("Autoconfiguration.Configuration.Progress.Stopped_Text"));
            // Every step whose status is not 3 is cancelled first, the Completed row included; the
            // Completed row is then stopped with true.
            cancelSteps();
            stopStep(TASK_COMPLETED, true);
        }
    }

    /**
     * Casts the raw mySteps list to StepProgressTask elements, so any element of another type
     * would throw ClassCastException here; steps with status 3 are left untouched.
     */
    private void cancelSteps() {
        for (StepProgressTask step : (List<StepProgressTask>) (List) mySteps) {
            if (step.getStatus() != 3) {
                cancelStep(step.getID());
            }
        }
    }

}
