package com.nokia.em.poseidon.gui.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nokia.em.poseidon.frameworks.hmvc.Controller;
import com.nokia.em.poseidon.frameworks.hmvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.hmvc.View;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressSource;

import org.junit.Test;

/**
 * The rules of the progress controller that the progress views rest on: the task is cancelled
 * only when it allows it, and the view leaves the screen after completion unless the operation
 * is emphasised.
 */
public class PProgressControllerTest {

    /** A view that records what the controller tells it. */
    static class RecordingView implements PProgressView {
        /**
         * Calls are appended with a trailing space, so the tests compare the exact sequence.
         */
        String calls = "";
        /**
         * Null until the controller sets it, which tells "never set" apart from false.
         */
        Boolean cancellable;

        public void updateProgress(PProgressEvent event) {
            calls += "update ";
        }

        public void setCompleted(PProgressEvent event) {
            calls += "completed ";
        }

        public void setCancellable(boolean value) {
            cancellable = value;
        }

        public void showRequest() {
            calls += "show ";
        }

        public void hideRequest() {
            calls += "hide ";
        }

        public void dispose() {
            calls += "dispose ";
        }

        public void setTimeElapsed(int hours, int minutes, int seconds) {
        }

        public void setUserTask(String task) {
        }

        public void setController(PProgressController controller) {
        }

        public void setController(Controller controller) {
        }

        public Controller getController() {
            return null;
        }

        public void setProgressEnable(boolean enable) {
        }

        public void setCloseEnable(boolean enable) {
        }

        public void setCancelEnable(boolean enable) {
        }

        public void setElapsedTimerEnable(boolean enable) {
        }

        public void setElapsedTimeFormat(String format) {
        }

        public String getElapsedTimeFormat() {
            return null;
        }

        public void setInitialProgressStep(int value) {
        }

        public int getInitialProgressStep() {
            return 0;
        }

        /**
         * Lets the controller dispose of the view on a close request.
         */
        public boolean canDispose() {
            return true;
        }

        public boolean isDisposed() {
            return false;
        }

        public boolean isShown() {
            return false;
        }

        public void add(View view, Object constraints) {
        }
    }

    /** A task that may or may not be cancelled. */
    static class Task implements PProgressSource {
        final boolean cancellable;
        int cancels;

        Task(boolean cancellable) {
            this.cancellable = cancellable;
        }

        public boolean isCancellable() {
            return cancellable;
        }

        /**
         * Counts the calls and always agrees, so a refused cancel can only come from the
         * controller's own check of isCancellable.
         */
        public boolean cancel() {
            cancels++;
            return true;
        }
    }

    @Test
    public void theTaskIsCancelledOnlyWhenItAllowsIt() {
        RecordingView view = new RecordingView();
        Task fixed = new Task(false);
        PProgressController controller = new PProgressController(new ControllerBase(), "copy", fixed, view);
        controller.start(false);
        // Starting hands the task's cancellability on to the view.
        assertEquals(Boolean.FALSE, view.cancellable);
        // A task that is not cancellable is refused without cancel being called on it.
        assertFalse(controller.cancel());
        assertEquals(0, fixed.cancels);

        Task open = new Task(true);
        // Swapping the source tries the same controller with a cancellable task.
        controller.setProgressSource(open);
        assertTrue(controller.cancel());
        assertEquals(1, open.cancels);
        controller.closeRequest();
        assertTrue(view.calls, view.calls.endsWith("dispose "));
    }

    @Test
    public void theViewLeavesAfterCompletionUnlessTheOperationIsEmphasised() throws Exception {
        RecordingView plain = new RecordingView();
        PProgressController controller = new PProgressController(new ControllerBase(), "copy", new Task(true), plain);
        // A short close delay, so the hide arrives well within the 300 ms sleep below.
        controller.setCloseDelay(10);
        controller.start(false);
        assertTrue(controller.isRunning());
        controller.operationUpdated(new PProgressEvent("copy", 0, 10, 5, true, ""));
        controller.operationCompleted(new PProgressEvent("copy", 0, 10, 10, true, ""));
        // Completion stops the run before the delayed hide.
        assertFalse(controller.isRunning());
        // Longer than the close delay, so the hide has happened by the time of the check.
        Thread.sleep(300);
        // There is no dispose: completion only hides the view.
        assertEquals("show update completed hide ", plain.calls);

        RecordingView kept = new RecordingView();
        PProgressController emphasised = new PProgressController(new ControllerBase(), "copy", new Task(true), kept);
        emphasised.setCloseDelay(10);
        emphasised.setOperationEmphasis(true);
        emphasised.start(false);
        emphasised.operationCompleted(new PProgressEvent("copy", 0, 10, 10, true, ""));
        Thread.sleep(300);
        // After the same wait there is no hide, because an emphasised operation keeps its view on
        // screen.
        assertEquals("show completed ", kept.calls);
    }
}
