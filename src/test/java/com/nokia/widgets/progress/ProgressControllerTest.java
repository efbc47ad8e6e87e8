package com.nokia.widgets.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nokia.widgets.progress.models.ProgressDialogModel;
import com.nokia.widgets.progress.models.ProgressModel;

import org.junit.Test;

/** The start, stop and cancel rules of the progress controllers and their sources. */
public class ProgressControllerTest {

    /** A source that records its calls and may refuse a restart or a cancel. */
    static class Source implements ProgressSource {
        /**
         * The tests flip these flags to make the source refuse a restart or a cancel.
         */
        boolean restartable = true;
        boolean cancellable = true;
        final StringBuilder calls = new StringBuilder();

        public void start() {
            calls.append("start;");
        }

        public void stop() {
            calls.append("stop;");
        }

        public boolean canBeRestarted() {
            return restartable;
        }

        public boolean canBeCancelled() {
            return cancellable;
        }

        public void cancel() {
            calls.append("cancel;");
        }
    }

    /**
     * A controller with a new ProgressModel and one recording source.
     */
    private static ProgressController controller(Source source) {
        ProgressController c = new ProgressController();
        c.setModel(new ProgressModel());
        c.addSource(source);
        return c;
    }

    @Test
    public void stopOffersStartOnlyWhenEverySourceCanRestart() {
        Source source = new Source();
        ProgressController c = controller(source);
        c.handleStart();
        assertTrue(c.isStarted());
        // While the progress runs, the model's action is stop; after a stop it is start again,
        // because the source can restart.
        assertEquals(ProgressModel.STOP_ACTION, c.getModel().getCurrentAction());
        c.handleStop();
        assertEquals(ProgressModel.STATE_COMPLETED, c.getModel().getProgressState());
        assertEquals(ProgressModel.START_ACTION, c.getModel().getCurrentAction());
        assertEquals("start;stop;", source.calls.toString());

        // With a source that cannot restart, a stop leaves the action on stop and disables the
        // button, so no restart is offered.
        source.restartable = false;
        c.handleStart();
        c.handleStop();
        assertFalse(c.getModel().isActionButtonEnabled());
        assertEquals(ProgressModel.STOP_ACTION, c.getModel().getCurrentAction());
    }

    @Test
    public void oneVetoKeepsTheProgressRunning() {
        Source vetoing = new Source();
        vetoing.cancellable = false;
        Source other = new Source();
        ProgressController c = controller(vetoing);
        c.addSource(other);
        c.start();
        // One source refusing to cancel blocks the whole cancel: the controller stays started and
        // the other source's cancel is never called.
        c.handleCancel();
        assertTrue(c.isStarted());
        assertEquals("", other.calls.toString());

        vetoing.cancellable = true;
        // Once every source agrees, the cancel reaches each source, sets STATE_CANCELLED and stops
        // the timer.
        c.handleCancel();
        assertEquals(ProgressModel.STATE_CANCELLED, c.getModel().getProgressState());
        assertEquals("cancel;", other.calls.toString());
        assertFalse(c.getModel().isTimerStarted());
    }

    @Test
    public void failedProgressIsNotStarted() {
        ProgressController c = controller(new Source());
        c.start();
        assertTrue(c.getModel().isTimerStarted());
        // fail() leaves the progress not started and failed, with its timer stopped.
        c.fail();
        assertFalse(c.isStarted());
        assertEquals(ProgressModel.STATE_FAILED, c.getModel().getProgressState());
        assertFalse(c.getModel().isTimerStarted());
    }

    @Test
    public void dialogCloseButtonIsEnabledOnlyOnceTheProgressCompletes() {
        ProgressController progress = controller(new Source());
        ProgressDialogController dialog = new ProgressDialogController(progress);
        ProgressDialogModel dialogModel = new ProgressDialogModel();
        dialog.setModel(dialogModel);

        // The dialog's button stays disabled while the progress runs and is enabled once it stops.
        progress.handleStart();
        assertFalse(dialogModel.isActionButtonEnabled());
        progress.stop();
        assertTrue(dialogModel.isActionButtonEnabled());
    }
}
