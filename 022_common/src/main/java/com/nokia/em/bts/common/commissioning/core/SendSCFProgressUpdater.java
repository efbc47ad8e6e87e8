/*
 * Tracks a four-step SCF send (sending, activating, resetting, ready) as a list of
 * PStepProgressTask objects and reports every state change to a PStepProgressListener on the Swing
 * event thread. The constructor builds the tasks and hands the list to the listener, so the
 * listener and this class share the same task objects. fireFileTransferStarted starts the first
 * task, nextTask and skipTask advance the single STARTED task, and the fail, succeed and timeout
 * methods close whichever task is STARTED. updateResetTask names the reset task from a coverage
 * code and either waits for a connection-interrupting reset or finishes the run through
 * fireResetEnded.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.step.PProgressError;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressErrorEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressListener;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressTask;
import com.nokia.em.sitemgr.gui.commission.pages.StepProgressPresenter;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Utility class for update SendProgressController with send activities
 */
public class SendSCFProgressUpdater 
{

	public static final int SENDING_ACTIVATION_FAILED = 100;
	public static final int SENDING_RESET_TIMEOUT     = 101;
	public static final int SENDING_FAILED            = 102;
	public static final int SENDING_VALIDATION_FAILED = 103;

	/**
	 * These positions only match the tasks because addTask gives each task its list position as
	 * id, and initTasks adds them in exactly this order.
	 */
	protected int SEND_TASK_INDEX     = 0;
	protected int ACTIVATE_TASK_INDEX = 1;
	protected int RESET_TASK_INDEX    = 2;
	protected int READY_TASK_INDEX    = 3;

	protected PStepProgressListener myPStepProgressListener;
	protected List<PStepProgressTask> myTasks;
	/**
	 * Field initializers run before the constructor body, so the bundle is ready when the
	 * constructor calls initTasks.
	 */
	final protected ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
	protected final Logger myLogger = Logger.getLogger(getClass());

	public SendSCFProgressUpdater(PStepProgressListener stepProgressListener )
	{
		myPStepProgressListener = stepProgressListener;
		initTasks();
	}

	/**
	 * Called from the constructor, so an override runs before a subclass's own field initializers
	 * have been applied.
	 */
	protected void initTasks(){
		myTasks = new ArrayList<PStepProgressTask>();

		//Fill tasks
		addTask(myRB.getString("SendParameters.TaskName.SendingParameters"));
		addTask(myRB.getString("SendParameters.TaskName.ActivatingParameters"));
		addTask(myRB.getString("SendParameters.TaskName.Resetting"));
		addTask(myRB.getString("SendParameters.TaskName.Ready"));

		//Set tasks state to not running
		for(PStepProgressTask task : myTasks) {
			task.setState( PStepProgressTask.State.NOT_RUNNING);
		}
		// The listener receives the live list, not a snapshot, so later setState calls are visible
		// to it through the same objects.
		myPStepProgressListener.setProgressTasks(this.myTasks);
	}

	protected void addTask(String taskName){
		// The id is the current size, so the first task gets 0, the second 1, and so on, matching
		// the index fields.
		int id = myTasks.size();

		// The parent name is the class that created the task, used for identification.
		myTasks.add(new PStepProgressTask(taskName, getClass().getSimpleName(), id));
	}

	//iterate through tasks and get first that is marked as started, mark it as completed,
	// and mark the next task as started and update the view
	public void nextTask() {

		// Once set, every later task that is not STARTED is started and the method returns;
		// STARTED tasks met before that are all completed.
		boolean startAndReturn = false;

		for(int i=0; i< myTasks.size(); i++) 
		{
			PStepProgressTask task =  myTasks.get(i);
			// Example: with sending STARTED and the rest NOT_RUNNING, task 0 becomes COMPLETED,
			// task 1 becomes STARTED, and the loop returns; with no STARTED task the call changes
			// nothing.
			if( task.getState().equals(PStepProgressTask.State.STARTED) ) 
			{
				// mark current task completed
				task.setState( PStepProgressTask.State.COMPLETED );
				// quick update
				updateTaskInEDT( task, i==myTasks.size()-1 );
				// mark that the next task is going to be STARTED
				startAndReturn=true;
			} 
			else 
			{
				if( startAndReturn ) {
					task.setState( PStepProgressTask.State.STARTED );
					// full update
					updateTaskInEDT( task, false );
					return;					
				}
			}
		}	
	}

	// Skip the task and start the next but one
	public void skipTask() 
	{
		// Same walk as nextTask, except the task right after a completed one is passed over.
		boolean startAndReturn = false;

		for(int i=0; i< myTasks.size(); i++) 
		{
			PStepProgressTask task =  myTasks.get(i);
			// Example: with activation (1) STARTED, it is completed, i is bumped past reset (2),
			// and ready (3) is started, leaving reset in whatever state it had.
			if( task.getState().equals(PStepProgressTask.State.STARTED) ) 
			{
				// mark current task completed
				task.setState( PStepProgressTask.State.COMPLETED );
				// quick update
				updateTaskInEDT( task, i==myTasks.size()-1 );
				// mark that the next task is going to be STARTED
				startAndReturn=true;
				// then skip the next task
				i++;
			} 
			else 
			{
				if( startAndReturn ) {
					task.setState( PStepProgressTask.State.STARTED );
					// full update
					updateTaskInEDT( task, false );
					return;					
				}
			}
		}
	}

	/**
	 * Only the event is posted to the Swing event thread; the state change has already been made
	 * on the caller's thread, so the listener sees the task's state at the time the runnable runs.
	 * When completed is true the whole operation is reported as finished instead of a task update.
	 */
	protected void updateTaskInEDT(final PStepProgressTask task, final boolean completed) 
	{
		Runnable runnable = new Runnable() 
		{
			public void run() {
				if(completed) {
					myPStepProgressListener.operationCompleted( new PStepProgressEvent( task ) );
				} else {
					myPStepProgressListener.taskUpdated( new PStepProgressEvent( task ) );
				}
			}
		};
		SwingUtilities.invokeLater( runnable );
		}
		
		/**
		 * The failure event is built on the event thread from the shared task and the prepared
		 * error.
		 */
		private void failTaskInEDT(final PStepProgressTask task, final PProgressError error ) 
		{
			Runnable runnable = new Runnable() 
			{
				public void run() 
				{
					PStepProgressErrorEvent errorEvent = new PStepProgressErrorEvent( task, error );
					myPStepProgressListener.operationFailed( errorEvent );
				}
			};
			SwingUtilities.invokeLater( runnable );
		}
    
    /**
     * Success is only reported to listeners that are SendProgressController instances,
     * as those provide the "operationSucceeded()" method.
     */
    private void succeedTaskInEDT(final PStepProgressTask task, final PProgressError error ) 
	{
		// The event is delivered through addStepWarning only when the listener is a
		// StepProgressPresenter; for other listeners nothing is posted.
		Runnable runnable = new Runnable()
		{
			public void run() 
			{
				PStepProgressErrorEvent errorEvent = new PStepProgressErrorEvent( task, error );
                if (myPStepProgressListener instanceof StepProgressPresenter)
                {
                    ((StepProgressPresenter)myPStepProgressListener).addStepWarning(errorEvent);
                }
            }
		};
		SwingUtilities.invokeLater( runnable );
	}

	public void failTask( String errorHeader, String errorMessage, String operationFeedback )
	{
		// Every STARTED task is failed, each with its own error object and its own event, not just
		// the first.
		for(PStepProgressTask task : myTasks) 
		{
			if( task.getState().equals( PStepProgressTask.State.STARTED ) )
			{
				task.setState( PStepProgressTask.State.FAILED );
				PProgressError<String> error = new PProgressError( errorHeader, errorMessage, false );
				error.setDetailedInformation( operationFeedback );
				failTaskInEDT( task, error );
			}
		}
	}

	// variant that also sets the error code
	public void failTask( String errorHeader, String errorMessage, String operationFeedback, int errorCode )
	{
		for(PStepProgressTask task : myTasks) 
		{
			if( task.getState().equals( PStepProgressTask.State.STARTED ) )
			{
				task.setState( PStepProgressTask.State.FAILED );
				// Same as the three-argument form, plus an error code the listener can read back
				// from the error.
				PProgressError<String> error = new PProgressError( errorHeader, errorMessage, false );
				error.setDetailedInformation( operationFeedback );
				error.setErrorCode( errorCode );
				failTaskInEDT( task, error );
			}
		}
	}
    
    // method to allow the setting of a ProgressError when the task is successful
    public void succeedTask( String errorHeader, String errorMessage, String operationFeedback, int errorCode )
	{
		// The task is marked COMPLETED, but its error details are still sent, which lets a
		// successful step show a warning.
		for(PStepProgressTask task : myTasks) 
		{
			if( task.getState().equals( PStepProgressTask.State.STARTED ) )
			{
				task.setState( PStepProgressTask.State.COMPLETED );
				PProgressError<String> error = new PProgressError( errorHeader, errorMessage, false );
				error.setDetailedInformation( operationFeedback );
				error.setErrorCode(errorCode);
				succeedTaskInEDT( task, error );
			}
		}
	
    }
    
    //Methods for sending SCF
    public void fireFileTransferStarted(){
        // fire to controller
        PStepProgressTask task = myTasks.get(0);
        // Uses position 0 directly, the sending task, no matter what states the tasks already
        // have.
        task.setState( PStepProgressTask.State.STARTED );
        updateTaskInEDT( task, false );
        myLogger.debug("send scf started.");
    }

    public void fireResetTimeout(){
        myLogger.debug("Reset failed: timeout");
        boolean startAndReturn = false;
        // Unlike failTask, only the first STARTED task is marked TIMEOUT and reported; the return
        // right after stops the loop.
        for(PStepProgressTask task : myTasks) 
        {
            if( task.getState().equals( PStepProgressTask.State.STARTED ) )
            {
                task.setState( PStepProgressTask.State.TIMEOUT );
                PProgressError error = new PProgressError( myRB.getString("SendParameters.TaskName.SendingParameters.timeout.headline"), myRB.getString("SendParameters.TaskName.SendingParameters.timeout.text"), true );
                error.setErrorCode( SENDING_RESET_TIMEOUT );
                failTaskInEDT( task, error );
                startAndReturn=true;
            }
            if(startAndReturn) {
                return;
            }
        }
    }

    public void fireActivationProgressNotif(double percentage) {
    	// Progress is forwarded only to a StepProgressPresenter; any other listener does not see
    	// it.
    	if (myPStepProgressListener instanceof StepProgressPresenter) {
    		(((StepProgressPresenter)myPStepProgressListener)).updateFileActivationProgress( myRB.getString("SendParameters.TaskName.ActivatingParameters"), percentage );
    	}
    }

    public void fireActivationFailed(String operationFeedback){
        failTask( myRB.getString("SendParameters.TaskName.ActivatingParameters.Failed.Other.Header_Text"),
                  myRB.getString("SendParameters.TaskName.ActivatingParameters.Failed.Other.Message_Text"),
                  operationFeedback, SENDING_ACTIVATION_FAILED);
        myLogger.debug("scf activation failed.");
    }

    public void fireActivationSucceeded(String operationFeedback){
        succeedTask( myRB.getString("SendParameters.TaskName.ActivatingParameters.Succeeded.Other.Header_Text"),
                     myRB.getString("SendParameters.TaskName.ActivatingParameters.Succeeded.Other.Message_Text"),
                     operationFeedback, SENDING_ACTIVATION_FAILED);
        myLogger.debug("scf activation succeeded.");
    }
    
    public void fireSendingFailedInvalidMessage(String operationFeedback){
        failTask( myRB.getString("SendParameters.TaskName.SendingParameters.Failed.InvalidMessage.Header_Text"),
                  myRB.getString("SendParameters.TaskName.SendingParameters.Failed.InvalidMessage.Message_Text"),
                  operationFeedback );
        myLogger.debug("Send failed: invalid message");
    }

    public void fireActivationFailedInvalidMessage(String operationFeedback){
        failTask( myRB.getString("SendParameters.TaskName.ActivatingParameters.Failed.InvalidMessage.Header_Text"),
                  myRB.getString("SendParameters.TaskName.ActivatingParameters.Failed.InvalidMessage.Message_Text"),
                  operationFeedback, SENDING_ACTIVATION_FAILED );
        myLogger.debug("Activation failed: invalid message");
    }

    public void fireSendingFailedBtsBusy(String operationFeedback){
        failTask( myRB.getString("SendParameters.TaskName.SendingParameters.Failed.BTSRejected.Header_Text"),
                  myRB.getString("SendParameters.TaskName.SendingParameters.Failed.BTSRejected.Message_Text"),
                  operationFeedback );
        myLogger.debug("Send failed: bts busy");
    }

    public void fireSendingFailedValidationFailure(String operationFeedback)
    {
        failTask( myRB.getString("SendParameters.TaskName.SendingParameters.Failed.ValidationFailure.Header_Text"),
                          myRB.getString("SendParameters.TaskName.SendingParameters.Failed.ValidationFailure.Message_Text"),
                          operationFeedback, SENDING_VALIDATION_FAILED );
        myLogger.debug("Send failed: Validation failure");
    }

    public void fireSendingFailedFailedInBts(String operationFeedback){
        failTask( myRB.getString("SendParameters.TaskName.SendingParameters.Failed.Header_Text"),
                  myRB.getString("SendParameters.TaskName.SendingParameters.Failed.Message_Text"),
                  operationFeedback, SENDING_FAILED );
        myLogger.debug("Send failed: failed in bts");
    }

    public void fireSendingFailedFileWriteError(String operationFeedback){
        failTask( myRB.getString("SendParameters.TaskName.SendingParameters.Failed.FileCreationError.Header_Text"),
                  myRB.getString("SendParameters.TaskName.SendingParameters.Failed.FileCreationError.Message_Text"),
                  operationFeedback);
        myLogger.debug("Send failed: file write error");
    }

    public void fireActivationFailedTimeout(){
        failTask( myRB.getString("SendParameters.TaskName.ActivatingParameters.Failed.Timeout.Header_Text"),
                  myRB.getString("SendParameters.TaskName.ActivatingParameters.Failed.Timeout.Message_Text"),
                  null, SENDING_ACTIVATION_FAILED );
        // No detailed information is available here, so null is passed as the feedback.
        myLogger.debug("scf activation timed out.");
    }

    public void fireResetEnded(boolean resetSkipped){
        // move to the next tasks
        if(resetSkipped) {
            // With activation STARTED, skipTask completes it and starts ready, passing over the
            // cancelled reset task.
            skipTask();
            // now set the last task started
            PStepProgressTask task = myTasks.get( myTasks.size()-1 );
            // Ready is made STARTED here in case skipTask did not start it, so the final nextTask
            // can complete it.
            task.setState( PStepProgressTask.State.STARTED );
        } else {
            // Two steps: complete activation and start reset, then complete reset and start ready.
            nextTask();
            nextTask();
        }
        // Completing the last task passes completed=true to updateTaskInEDT, so the listener gets
        // operationCompleted. If a cell or unit reset already set the reset task STARTED, the
        // first nextTask completes activation and reset and starts ready, the second completes
        // ready, and this third call finds nothing STARTED and does nothing.
        nextTask();

    }
    
    public boolean updateResetTask(int coverage)
	{
		String resetTaskText = myRB.getString("SendParameters.TaskName.Resetting") + " ";
		boolean connectionInterrupts = false;
		boolean resetSkipped = false;
		
		// update to the next task
		PStepProgressTask task = myTasks.get( getResetIndex() );
		
        // Codes 90 and 91 interrupt the connection, so the reset is only started and left running;
        // 92 and 93 start the reset and finish it immediately; any other code means no reset, and
        // the task is cancelled.
        switch( coverage )
		{		  
			case 90: // site reset
			   resetTaskText += myRB.getString("SendParameters.ResetCoverage.Site");
			   task.setOperationName( resetTaskText );
			   connectionInterrupts = true;
			   break;
			   
			case 91: // baseband reset
			   resetTaskText += myRB.getString("SendParameters.ResetCoverage.BS");
			   task.setOperationName( resetTaskText );
			   connectionInterrupts = true;
			   break;
			   
			case 92:  // cell reset
				resetTaskText += myRB.getString("SendParameters.ResetCoverage.Cell");
				task.setOperationName( resetTaskText );
				task.setState( PStepProgressTask.State.STARTED );
				updateTaskInEDT( task, false );
				break;
		   
			case 93: // unit reset
				resetTaskText += myRB.getString("SendParameters.ResetCoverage.Unit");
				task.setOperationName( resetTaskText );
				task.setState( PStepProgressTask.State.STARTED );
				updateTaskInEDT( task, false );
				break;
			   
			default: // no reset
			   resetSkipped = true;
               task.setOperationName(myRB.getString("SendParameters.ResetNotNeeded"));
			   task.setState( PStepProgressTask.State.CANCELLED ); 
			   updateTaskInEDT( task, false );
			   break;
		}		 
    
		// The result tells the caller whether the run is still waiting on a reset (true) or
		// already finished (false).
		if( connectionInterrupts ) {
			myLogger.debug("Waiting for reset (coverage=" + resetTaskText + ").");
            // When activation is STARTED this completes it and starts the reset task itself, so
            // the check below only fires if no task was STARTED.
            nextTask(); // complete activation
            // start the reset task if it was not started yet
            if (task.getState()==PStepProgressTask.State.NOT_RUNNING) {
                task.setState( PStepProgressTask.State.STARTED );
                updateTaskInEDT( task, false );
            }
        } else {
            myLogger.debug("No connection interrupting reset, setting send ready.");
            // resetSkipped is true only for the default case, where the reset task was CANCELLED.
            fireResetEnded(resetSkipped);
        }
        return connectionInterrupts;
    }

	/**
	 * Overridable so subclasses whose task list differs can point updateResetTask at another
	 * position.
	 */
	protected int getResetIndex() {
		return RESET_TASK_INDEX;
	}
    public void fireSendingFailedTimedOut(String operationFeedback){
        failTask( myRB.getString("SendParameters.TaskName.SendingParameters.Failed.Timeout.Header_Text"),
                  myRB.getString("SendParameters.TaskName.SendingParameters.Failed.Timeout.Message_Text"),
                  operationFeedback );
        myLogger.warn("Send failed: time out");
    }
    
    public int getActivateIndex(){
    	return ACTIVATE_TASK_INDEX;
    }
    
    //requires: index >= 0 and index < myTasks.size()
    public boolean isPreviousTaskCompleted(int index){
    	// The first task has no predecessor, so it may always proceed.
    	if(index == SEND_TASK_INDEX){ //no tasks before
    		return true;
    	}
    	
    	// Only COMPLETED counts; a CANCELLED, FAILED or TIMEOUT predecessor yields false.
    	return (myTasks.get(index - 1).getState() == PStepProgressTask.State.COMPLETED);
    }
}
