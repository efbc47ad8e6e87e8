package com.nokia.em.bts.common.rf.view.action;

import com.nokia.widgets.progress.ProgressSourceAdapter;

/**
 * Defines Cancel action with additional cancellation call.
 */
public abstract class AbstractCancelAction extends ProgressSourceAdapter {

    /**
     * Makes sure that each cancel action defines
     * cancel() to take action when cancel button is pressed.
     */
    public abstract void cancel();
}
