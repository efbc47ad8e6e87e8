package com.nokia.em.poseidon.widgets.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nokia.em.poseidon.widgets.progress.models.AbstractProgressModel;
import com.nokia.em.poseidon.widgets.progress.models.AbstractProgressModel.ProgressAction;
import com.nokia.em.poseidon.widgets.progress.models.AbstractProgressModel.ProgressState;
import com.nokia.em.poseidon.widgets.progress.models.ProgressDialogModel;

import org.junit.Test;

/**
 * A progress control and its dialog driven through their actions, as the
 * progress views' buttons drive them.
 */
public class ProgressControllerTest {

    /** A party of the progress run that records what it was told. */
    static class Source implements ProgressSource {
        final boolean restartable;
        final boolean cancellable;
        String calls = "";

        Source(boolean restartable, boolean cancellable) {
            this.restartable = restartable;
            this.cancellable = cancellable;
        }

        public void start() {
            calls += "start ";
        }

        public void stop() {
            calls += "stop ";
        }

        public boolean canBeRestarted() {
            return restartable;
        }

        public boolean canBeCancelled() {
            return cancellable;
        }

        public void cancel() {
            calls += "cancel ";
        }
    }

    /**
     * Builds a controller on a bare model and adds the given sources. With no sources, as in the
     * dialog test, nothing is told.
     */
    private static ProgressController controller(Source... sources) {
        ProgressController controller = new ProgressController();
        controller.setModel(new AbstractProgressModel() {
        });
        for (Source source : sources) {
            controller.addSource(source);
        }
        return controller;
    }

    @Test
    public void stopOffersStartAgainOnlyWhenEverySourceCanRestart() {
        Source restartable = new Source(true, true);
        ProgressController controller = controller(restartable);
        // A null event: the actions are called directly, as the buttons would call them.
        controller.getStartAction().actionPerformed(null);
        assertTrue(controller.isStarted());
        // While running, the action button offers Stop.
        assertEquals(ProgressAction.STOP, controller.getModel().getCurrentAction());

        controller.getStopAction().actionPerformed(null);
        assertEquals(ProgressState.STOPPED, controller.getModel().getProgressState());
        // After a stop the button offers Start again. It is enabled because the only source can
        // restart.
        assertEquals(ProgressAction.START, controller.getModel().getCurrentAction());
        assertTrue(controller.getModel().isActionButtonEnabled());
        // Through the actions, the source is told start and then stop, once each.
        assertEquals("start stop ", restartable.calls);

        ProgressController once = controller(new Source(true, true), new Source(false, true));
        // Started with start() here. Stop still goes through the action.
        once.start();
        once.getStopAction().actionPerformed(null);
        // A single source that cannot restart leaves the button disabled after stop.
        assertFalse(once.getModel().isActionButtonEnabled());
    }

    @Test
    public void cancelIsDroppedWhenOneSourceRefusesIt() {
        Source willing = new Source(true, true);
        ProgressController controller = controller(willing, new Source(true, false));
        controller.start();
        // The second source cannot be cancelled, so the cancel is dropped and the run goes on.
        controller.getCancelAction().actionPerformed(null);
        assertTrue(controller.isStarted());
        // An empty record shows that start() did not call the sources' start, unlike the start
        // action, and that no cancel reached them.
        assertEquals("", willing.calls);

        // The same source is reused. Its record is still empty, so the cancel below is the only
        // call recorded.
        ProgressController cancellable = controller(willing);
        cancellable.start();
        cancellable.getCancelAction().actionPerformed(null);
        // A cancel that every source accepts marks the model cancelled and ends the run.
        assertTrue(cancellable.getModel().isCanceled());
        assertFalse(cancellable.isStarted());
        assertEquals("cancel ", willing.calls);
    }

    @Test
    public void dialogEnablesItsCloseButtonWhenTheProgressStops() {
        ProgressController progress = controller();
        ProgressDialogController dialog = new ProgressDialogController(progress);
        ProgressDialogModel dialogModel = new ProgressDialogModel();
        dialog.setModel(dialogModel);

        // Started with no sources. The dialog's button is disabled while the progress runs.
        progress.handleStart();
        assertFalse(dialogModel.isActionButtonEnabled());
        progress.getStopAction().actionPerformed(null);
        // Stopping the progress enables the dialog's button.
        assertTrue(dialogModel.isActionButtonEnabled());
    }
}
