package com.nokia.em.elm.model.hw;

import com.nokia.em.elm.util.poller.AbstractDelayedPollingTask;

/** Polling task to check for HW status changes periodically. */
public class HwStatusPollingTask extends AbstractDelayedPollingTask {

    /** Hold a reference to model-group, if the model is not
     * enabled; that is if it is not Available, then we should not 
     * start the polling.
     */
    private ElmHwModelGroupImpl hwModelGroup;

    /**
     * Constructor for creating the task with reference to the HW model group.
     */
    HwStatusPollingTask(ElmHwModelGroupImpl modelGroup) {
        super();
        hwModelGroup = modelGroup;
        // The polling interval is 15; the unit is whatever AbstractDelayedPollingTask uses.
        setTimeInterval(15L);
    }
    
    /**
     * @see  com.nokia.em.elm.util.poller.AbstractDelayedPollingTask#execute() 
     */
    @Override
    protected void execute() {
        // invoke the status check
        if (hwModelGroup.isAvailable() && hwModelGroup.isComplete()) {
            hwModelGroup.doStatusCheck();
        }
    }

    /** 
     * Returns the class name as task name.
     */
    @Override
    public String getTaskName() {
        return this.getClass().getName();
    }
}
