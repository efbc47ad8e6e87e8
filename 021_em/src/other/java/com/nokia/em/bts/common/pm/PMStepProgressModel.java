package com.nokia.em.bts.common.pm;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.jalsalor.widgets.progress.models.StepProgressModel;
import com.jalsalor.widgets.progress.models.StepProgressTask;

/**
 * The PMStepProgressModel is the specific model for PM progress bar.
 * It shows the collecting, getting and completed steps of the PM data acquisition.
 */
public class PMStepProgressModel extends StepProgressModel
{
    /**
     * constant PM ProgressBar collecting state
     */
    private static final String TASKSTEP_ID_COLLECTING = "collecting";
    
    /**
     * constant PM ProgressBar getting state
     */
    private static final String TASKSTEP_ID_GETTING = "getting";
    
    /**
     * constant PM ProgressBar completed state
     */
    private static final String TASKSTEP_ID_COMPLETED = "completed";
    
    /**
     * PM ProgressBar collecting state
     */
    private StepProgressTask myCollectingTask;
    
    /**
     * PM ProgressBar getting state
     */
    private StepProgressTask myGettingTask;
    
    /**
     * PM ProgressBar completed state
     */
    private StepProgressTask myCompletedTask;
    
    /**
     * Resource bundle based on this class
     */
    private ResourceBundle myRB;
    
    /**
     * Number of datafiles.
     */
    private int fileAmount = 0;
    
    /**
     * Constructor
     */
    public PMStepProgressModel()
    {
        // The bundle is looked up by this class, so the PM.Progress_* keys must exist in the
        // bundle for PMStepProgressModel.
        myRB = I18n.getI18n().getBundle(getClass());
        
        // Set default statuses for different steps
        myCollectingTask = new StepProgressTask(TASKSTEP_ID_COLLECTING,myRB.getString("PM.Progress_Collecting_Text"));
        myGettingTask = new StepProgressTask(TASKSTEP_ID_GETTING,myRB.getString("PM.Progress_Getting_Text"));
        myCompletedTask = new StepProgressTask(TASKSTEP_ID_COMPLETED,myRB.getString("PM.Progress_Completed_Text"));
        //adds tasks to model
        addStep(myCollectingTask);
        // Steps are added in display order: collecting, getting, completed.
        addStep(myGettingTask);
        addStep(myCompletedTask);
        
        // The model starts in state 2, which isStarted does not treat as running.
        setProgressState(2);
    }
    
    /**
     * preapres this progressbar state to collecting PM data
     */
    public void startCollecting()
    {
        // State 0 is the only state isStarted reports as started; stop moves it to 1.
        setProgressState(0);
        startElapsedTimeTimer();
        
        // The getting step's description is reset to its default text here, because
        // updateProgressText may have replaced it during an earlier run.
        updateProgressText(myRB.getString("PM.Progress_Getting_Text"));
        // Statuses are reset before the collecting step is set to 1, so no step keeps a status
        // from the previous run.
        resetStepStatuses();
        myCollectingTask.setStatus(1);
    }
    
    /**
     * starts getting PM files from collected PM data
     */
    public void startGettingPMFiles()
    {
        // Resetting first leaves the completed step at its reset status while collecting becomes 3
        // and getting becomes 1.
        resetStepStatuses();
        myCollectingTask.setStatus(3);
        myGettingTask.setStatus(1);
    }
    
    /**
     * Progress is set to successfully completed
     */
    public void setCompleted()
    {
        // stop resets all step statuses, so the statuses below must be set after it or they would
        // be wiped.
        stop();
        myCollectingTask.setStatus(3);
        myCompletedTask.setStatus(3);
        myGettingTask.setStatus(3);
    }

    /**
     * Progress is set to successfully completed state, and if collection of PM files was skipped
     */
    public void setGettingPMFilesSkippedAndCompleted()
    {
        // As in setCompleted, stop must run first because it resets the statuses set below.
        stop();
        myCollectingTask.setStatus(3);
        // Status 6 is given only to the getting step and only here, where fetching was skipped.
        myGettingTask.setStatus(6);
        myCompletedTask.setStatus(3);
        // At least one second of elapsed time
        setElapsedTime(Math.max(getElapsedTime(),1));
    }
    
    /**
     * updates the progress shown text message for PM files loading phase
     * @param text text that is shown if user moves the mouse on top of the progress bar
     */
    public void updateProgressText(String text)
    {
        // Only the getting step's description changes; the collecting and completed texts stay as
        // set in the constructor.
        myGettingTask.setDescription(text);
    }
    
    /**
     * Stores the amount of files we want to get.
     * @param aAmount
     *                  files' amount.
     */
    public void setFileCount(int aAmount)
    {
        // The value is stored as given; zero or negative counts are not rejected.
        fileAmount = aAmount;
    }
    
    /**
     * Returns the amount of files.
     * @return amount of files.
     */
    public int getFileAmount()
    {
        return fileAmount;
    }
    
    /**
     * Sets state 1, stops the elapsed-time timer and resets every step status, so callers that
     * want final statuses must set them afterwards.
     */
    public void stop()
    {
        setProgressState(1);
        stopElapsedTimeTimer();
        resetStepStatuses();
    }
    
    /**
     * @return returns true if PM progressbar is currently fetching PM files.
     */
    public boolean isStarted()
    {
        // True only in state 0, the state set by startCollecting.
        if(getProgressState() == 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
