package com.nokia.em.elm.model.cm;

import com.nokia.em.elm.util.poller.AbstractDelayedPollingTask;

/** Polling task that reads the polled configuration items periodically. */
public class CmItemPollingTask extends AbstractDelayedPollingTask {

    /** The configuration model whose items are polled. */
    private AbstractCMModelGroup cmModelGroup;

    /**
     * @param modelGroup the configuration model whose items are polled
     */
    CmItemPollingTask(AbstractCMModelGroup modelGroup) {
        super();
        cmModelGroup = modelGroup;
    }

    /**
     * Polls the items once the model is available and fully read.
     */
    @Override
    protected void execute() {
        // A run while the model is unavailable or incomplete polls nothing.
        if (cmModelGroup.isAvailable() && cmModelGroup.isComplete()) {
            cmModelGroup.doItemPoll();
        }
    }

    /**
     * Returns the class name as task name.
     */
    @Override
    public String getTaskName() {
        // The fully qualified name differs between subclasses.
        return this.getClass().getName();
    }
}
