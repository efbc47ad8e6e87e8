/*
 * Progress model with three steps: collecting, getting files and completed. isStarted is true only
 * in progress state 0, which startCollecting sets; stop sets state 1. The constructor's state 2
 * keeps isStarted false until the first startCollecting. The file count is only stored for
 * callers.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.progress.models.StepProgressModel;
import com.nokia.widgets.progress.models.StepProgressTask;

public class PMStepProgressModel extends StepProgressModel {
	private static final String TASKSTEP_ID_COLLECTING = "collecting";
    private static final String TASKSTEP_ID_GETTING = "getting";
    private static final String TASKSTEP_ID_COMPLETED = "completed";
    
    private StepProgressTask myCollectingTask;
    private StepProgressTask myGettingTask;
    private StepProgressTask myCompletedTask;
    
    private ResourceBundle myRB;
    // the number of PM data files
    private int fileAmount = 0;
	
	public PMStepProgressModel(){
		 myRB = I18n.getI18n().getBundle(getClass());
	     myCollectingTask = new StepProgressTask(TASKSTEP_ID_COLLECTING, myRB.getString("PM.Progress_Collecting_Text"));
	     myGettingTask = new StepProgressTask(TASKSTEP_ID_GETTING, myRB.getString("PM.Progress_Getting_Text"));
	     myCompletedTask=new StepProgressTask(TASKSTEP_ID_COMPLETED,myRB.getString("PM.Progress_Completed_Text"));
	  
	     
	     addStep(myCollectingTask);
	     addStep(myGettingTask);
	     addStep(myCompletedTask);
	     // Leaves the model in a state other than 0, so isStarted is false before collecting
	     // begins.
	     setProgressState(2);
	}
	
	public void startCollecting(){
		setProgressState(0);
		// restart the elapsed time timer
        stopElapsedTimeTimer();
        startElapsedTimeTimer();     	
        // Restores the getting step text that updateProgressText may have replaced.
        updateProgressText(myRB.getString("PM.Progress_Getting_Text"));
        resetStepStatuses();
        myCollectingTask.setStatus(StepProgressTask.Status.STARTED);
	}
	
	public void startGettingPMFiles(){
		resetStepStatuses();
		myCollectingTask.setStatus(StepProgressTask.Status.COMPLETED);
		myGettingTask.setStatus(StepProgressTask.Status.STARTED);

	}
	
	public void setCompleted(){
		// Statuses are set after stop(), which calls resetStepStatuses().
		stop();
		myCollectingTask.setStatus(StepProgressTask.Status.COMPLETED);
		myCompletedTask.setStatus(StepProgressTask.Status.COMPLETED);
		myGettingTask.setStatus(StepProgressTask.Status.COMPLETED);
	}
	
	public void setGettingPMFilesSkippedAndCompleted(){
		stop();
		myCollectingTask.setStatus(StepProgressTask.Status.COMPLETED);
		myGettingTask.setStatus(StepProgressTask.Status.SKIPPED);
		myCompletedTask.setStatus(StepProgressTask.Status.COMPLETED);
		// An elapsed time of 0 is shown as 1; larger values stay unchanged.
		setElapsedTime(Math.max(getElapsedTime(), 1));//at least 1, if the value is 0
	}
	
	public void updateProgressText(String text){
		// The text is stored on the getting step only.
		myGettingTask.setDescription(text);		
	}
	
	public void setFileCount(int fileCount){
		this.fileAmount = fileCount;
	}
	
	public int getFileAmount(){
		return this.fileAmount;
	}
	
	public void stop(){
		setProgressState(1);
		stopElapsedTimeTimer();
		resetStepStatuses();		
	}
	
	public boolean isStarted(){
		return getProgressState()== 0;
	}
}
