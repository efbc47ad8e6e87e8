/*
 * Polling task that asks the SW management control to update its progress status each time it
 * executes; its task name is the fully qualified class name.
 */
package com.nokia.em.elm.gui.sw;

import com.nokia.em.elm.util.poller.AbstractDelayedPollingTask;

class ProgressPollingTask extends AbstractDelayedPollingTask {

    private final SwManagementControl swViewControl;

    ProgressPollingTask(SwManagementControl swViewControl) {
        super();
        this.swViewControl = swViewControl;
    }

    @Override
    protected final void execute() {
        swViewControl.updateProgressStatus();
    }

    public final String getTaskName() {
        return getClass().getName();
    }
}
