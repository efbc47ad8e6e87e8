/*
 * Runs TS loopback polling in the background, calling the model group's doItemPoll on each run
 * only once that group is available and complete.
 */
package com.nokia.em.elm.model.ts.fxfa;

import com.nokia.em.elm.model.ts.ElmTsModelGroup;
import com.nokia.em.elm.util.poller.AbstractDelayedPollingTask;

/**
 * Background polling task for TS model group.
 *
 */
public class TsLoopPollingTask extends AbstractDelayedPollingTask {

    private ElmTsModelGroup tsModelGroup;

    public TsLoopPollingTask(ElmTsModelGroup tsModelGroup) {
        this.tsModelGroup = tsModelGroup;
        setTimeInterval(15L);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.elm.util.poller.AbstractDelayedPollingTask#execute()
     */
    @Override
    protected void execute() {
        if (tsModelGroup.isAvailable() && tsModelGroup.isComplete()) {
            tsModelGroup.doItemPoll();
        }

    }

    @Override
    public String getTaskName() {
        // startPolling and stopPolling look this task up by the class name, so this name must stay
        // the class name.
        return getClass().getName();
    }

}
