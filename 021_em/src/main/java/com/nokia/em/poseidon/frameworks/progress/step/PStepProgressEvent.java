package com.nokia.em.poseidon.frameworks.progress.step;

import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;

/**
 * This class extends the normal progressEvent so that 
 * it can be used with the StepProgressBar.
 *
 */
public class PStepProgressEvent extends PProgressEvent {
    private PStepProgressTask myUpdatedTask;
   
    
    /**
     * Set the task - A task is uniquely identifies
     * with progress identifier.
     * 
     * @param task the updated task; its operation name becomes the event's operation
     */
    public PStepProgressEvent(PStepProgressTask task){
         // Throws NullPointerException for a null task. Only the operation name is set, so every
         // numeric and predictability flag stays undefined.
         super.setOperation(task.getOperationName());
         this.myUpdatedTask = task;
    }
    
    /**
     * Returns the task associated with this progress type.
     * 
     * @return the updated task
     */
    public PStepProgressTask getUpdatedTask() {
        return myUpdatedTask;
    }

   
}
