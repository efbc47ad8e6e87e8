package com.nokia.em.bts.common.rf.view.test;

import com.nokia.em.bts.common.rf.view.action.AbstractCancelAction;

import java.util.function.Consumer;

/**
 * <p>
 * The {@link RFDefaultCancelAction} class used for cancel action
 * </p>
 */
public class RFDefaultCancelAction extends AbstractCancelAction {

    /** Progress text updater to update text in progress panel. */
    private Consumer<String> myProgressTextUpdater;

    /** Stop test to cancel the test process. */
    private Runnable myStopTestRunner;

    /**
     * Instantiates a new RF default cancel action.
     *
     * @param progressTextUpdater
     *            progress text updater to update text in progress panel.
     * @param stopTestRunner
     *            stop test to cancel the test process.
     */
    public RFDefaultCancelAction(final Consumer<String> progressTextUpdater, final Runnable stopTestRunner) {
        // Both callbacks are used without null checks in cancel, so neither may be null.
        myProgressTextUpdater = progressTextUpdater;
        myStopTestRunner = stopTestRunner;
    }

    /**
     * Cancel.
     */
    @Override
    public void cancel() {
        // The argument is a bundle key, not display text; the progress text is set before the stop
        // is requested.
        myProgressTextUpdater.accept("RFTestTabPanel_Progress_Cancelling_Text");
        myStopTestRunner.run();
    }
}
