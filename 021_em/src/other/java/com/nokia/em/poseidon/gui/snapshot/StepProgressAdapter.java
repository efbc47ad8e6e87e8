package com.nokia.em.poseidon.gui.snapshot;

import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressErrorEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressListener;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressSource;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressTask;
import com.jalsalor.widgets.progress.ProgressController;
import com.jalsalor.widgets.progress.ProgressDialogController;
import com.jalsalor.widgets.progress.ProgressSourceAdapter;
import com.jalsalor.widgets.progress.models.StepProgressModel;
import com.jalsalor.widgets.progress.models.StepProgressTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StepProgressAdapter extends ProgressSourceAdapter implements PStepProgressListener
{
    
    /**
     * Integer used to represent an ID for a Task
     * The ID:s are incremented uniquely for every task (NOT Cleared ever...)
     */
    protected int myTaskID = 10000;
    
    /**
     * Reference to latest ProgressSource
     */
    protected PStepProgressSource myProgressSource; 
    
    /**
     * Map <PStepProgressTask, String> to store relation between Task and ID
     * This map is needed because we need to be able to get the model ID of a task
     */
    protected Map<PStepProgressTask, String> myTasksToID;
    
    /**
     * Reference to the GUImodel used to show the status
     */
    protected StepProgressModel myProgressModel;
    
    /**
     * Reference to the progress dialog controller we use to manage the dialog and model
     */
    protected ProgressDialogController myProgressDialogController;
    
    /**
     * Reference to the progress (process) controller we use to manage the process information
     */
    protected ProgressController myProgressController;
    
    /**
     * Constructs a new StepProgressAdapter using the given progress dialog controller
     * @param progressDialogController The Progress dialog controllerused to manage our progress
     */
    public StepProgressAdapter(ProgressDialogController progressDialogController)
    {
        // The controller's model is cast to StepProgressModel, so a controller built with any
        // other model type fails here with a ClassCastException.
        super();
        
        myProgressDialogController = progressDialogController;
        
        myProgressController = progressDialogController.getProgressController();
        
        myTasksToID = new HashMap<PStepProgressTask, String>();
        
        // Get the model which must be an instance of a StepProgressModel instance
        myProgressModel = (StepProgressModel)myProgressController.getModel();
        
    }

    /**
     * Returns the progress source (in practice the part in backend handling the process)
     * @return The progress source
     */
    public PStepProgressSource getProgressSource()  { return myProgressSource; }

    /**
     * Sets the progress source to use in the adapter for getting the backend status
     * Also adds the adapter as source for the ProgressController
     * @param theProgressSource The source to set
     */
    public void setProgressSource(PStepProgressSource theProgressSource) 
    { 
        myProgressSource = theProgressSource; 
        // Each call registers this adapter with the controller again, even when the source is only
        // being replaced.
        myProgressController.addSource(this);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.frameworks.progress.step.PStepProgressListener#setProgressTasks(java.util.List)
     */
    public void setProgressTasks(List<PStepProgressTask> progressTasks) 
    {
        if (progressTasks != null)
        {
            List<String> mainTaskIds = new ArrayList<String>();
            
            for (PStepProgressTask progressTask : progressTasks) 
            {
                // Only tasks whose operation name is exactly "Main Task" are renamed to their
                // owner and recorded for collapsing; all other top-level tasks are added
                // unchanged.
                if ("Main Task".equals(progressTask.getOperationName()))
                {
                    // Set the name of the operation as the model owner (will be used as title in the progress bar...
                    progressTask.setOperationName(progressTask.getOwner());
                    
                    addChildTasksToModel(progressTask, null);
                    
                    // This lookup must come after addChildTasksToModel, because that call is what
                    // stores the task's model ID in the map.
                    mainTaskIds.add(myTasksToID.get(progressTask));
                }
                else
                {
                    addChildTasksToModel(progressTask, null);
                }
                
            }
            
            // Steps are collapsed only when there are at least two main tasks; a single main task
            // stays expanded.
            if (mainTaskIds.size() > 1)
            {
                for (String id : mainTaskIds) 
                {
                    myProgressModel.collapseStep(id);
                }
            }
        }
    }
    
    /**
     * Adds the given PStepProgressTask to the model
     * @param progressTask The task to add
     * @param parent The parent (used if is child task)
     */
    private void addChildTasksToModel(PStepProgressTask progressTask, StepProgressTask parent)
    {
        // The counter is pre-incremented, so the first task gets ID "10001"; IDs are never reused
        // or reset, even across several setProgressTasks calls.
        StepProgressTask task = new StepProgressTask(String.valueOf(++myTaskID), progressTask.getOperationName(), parent);
        myProgressModel.addStep(task);

        // Store the ID in the map to be able to get the task later from the model 
        myTasksToID.put(progressTask, String.valueOf(myTaskID));
        
        // getChildTasks() is used without a null check, so each task must return a list, empty if
        // it has no children.
        List<PStepProgressTask> pchildren = progressTask.getChildTasks();
        // recursively add all child tasks and their childtasks to the model
        if (pchildren.size() > 0)
        {
            for (PStepProgressTask pchild : pchildren) 
            {
                addChildTasksToModel(pchild, task);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.frameworks.progress.step.PStepProgressListener#taskUpdated(com.nokia.em.poseidon.frameworks.progress.step.PStepProgressEvent)
     */
    public void taskUpdated(PStepProgressEvent progressEvent) 
    {
        PStepProgressTask.State state = progressEvent.getUpdatedTask().getState();
        
        // Tasks never passed to setProgressTasks have no ID here, so the model calls below get a
        // null ID.
        String id = myTasksToID.get(progressEvent.getUpdatedTask());

        // Set description to the task .... (could have been changed because finishing a task will set "Completed"
        myProgressModel.setStepDescription(id ,progressEvent.getUpdatedTask().getOperationName());
        
        switch (state) 
        {
            case STARTED:
                
                myProgressModel.startStep(id);
                
                break;

            case CANCELLED:
                
                myProgressModel.cancelStep(id);
                
                break;
                
            // Every state other than STARTED and CANCELLED stops the step; only COMPLETED counts
            // as a successful stop.
            default:
                
                // Stops ok if State is COMPLETED
                myProgressModel.stopStep(id, PStepProgressTask.State.COMPLETED.equals(progressEvent.getUpdatedTask().getState()));
                
                break;
        }
    }

    /*
     * (non-Javadoc)
     * @see 
     * com.nokia.em.poseidon.frameworks.progress.step.PStepProgressListener
     * #operationCompleted(
     * com.nokia.em.poseidon.frameworks.progress.step.PStepProgressEvent)
     */
    public void operationCompleted(PStepProgressEvent progressEvent) 
    {
        // The last task update is applied to the model before the controller is stopped, so the
        // final state is shown.
        taskUpdated(progressEvent);
        
        myProgressController.stop();
    }

    /*
     * (non-Javadoc)
     * @see 
     * com.nokia.em.poseidon.frameworks.progress.step.PStepProgressListener
     * #operationFailed(
     * com.nokia.em.poseidon.frameworks.progress.step.PStepProgressErrorEvent)
     */
    public void operationFailed(PStepProgressErrorEvent errorEvent) 
    { 
        // A failure event is handled as a task update first, so the failing step is marked through
        // the default branch before stopping.
        taskUpdated(errorEvent);
        
        myProgressController.stop();
    }

    
    //
    // Start of implementation of the ProgressSourceAdapter interface
    //
    
    @Override
    public boolean canBeCancelled() 
    { 
        // setProgressSource must be called before this, or myProgressSource is null.
        return myProgressSource.isCancellable(); 
    }

    @Override
    public boolean canBeRestarted() 
    { 
        // Step operations driven by this adapter cannot be restarted.
        return false; 
    }

    @Override
    public void cancel() 
    {
        // Disable Cancel button ...
        myProgressDialogController.getModel().setActionButtonEnabled(false);

        // The Cancel button is disabled before the backend cancel, so it cannot be pressed again
        // while the cancel is running.
        myProgressSource.cancel();
    }

    //
    // End of implementation of the ProgressSourceAdapter interface
    //
    
}
