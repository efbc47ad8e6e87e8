package com.nokia.em.poseidon.frameworks.progress.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressSource;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.progress.views.ProgressBarUI;

import java.awt.GraphicsEnvironment;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * A progress window follows a task: the task's progress events reach the window's progress bar
 * through the adapter, and the window's cancel button cancels the task.
 */
public class ProgressBarEventAdapterTest {

    /**
     * A field, so tearDown can dispose the frame even after a failed assertion.
     */
    private JFrame frame;

    /** A cancellable task that records its cancel. */
    static class Task implements PProgressSource {
        int cancels;

        public boolean isCancellable() {
            return true;
        }

        public boolean cancel() {
            cancels++;
            return true;
        }
    }

    @After
    public void tearDown() throws Exception {
        // Disposed on the event thread. The frame stays null when the test was skipped.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                if (frame != null) {
                    frame.dispose();
                }
            }
        });
    }

    /**
     * One empty task waits for everything queued before it. The second also waits for tasks that
     * those tasks queued in turn.
     */
    private static void flush() throws Exception {
        for (int i = 0; i < 2; i++) {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                }
            });
        }
    }

    @Test
    public void progressWindowFollowsTheTaskAndCancelsIt() throws Exception {
        // A shown frame needs a display, so the test is skipped when headless.
        assumeFalse(GraphicsEnvironment.isHeadless());
        final ProgressBarModel model = new ProgressBarModel();
        final ProgressController[] controller = new ProgressController[1];
        // The progress view and the frame are built on the event thread, and the array carries the
        // controller out.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                controller[0] = ProgressFactory.createProgressBarControl(model);
                frame = new JFrame("progress");
                frame.setContentPane(controller[0].getView());
                frame.pack();
                frame.setVisible(true);
            }
        });
        ProgressBarEventAdapter adapter = new ProgressBarEventAdapter(controller[0]);
        Task task = new Task();
        // Setting a source starts the controller.
        adapter.setProgressSource(task);
        assertTrue(controller[0].isStarted());

        // As the asserts show, this event gives a maximum of 10, a value of 4, and a determinate
        // bar.
        adapter.operationUpdated(new PProgressEvent("Copying", 0, 10, 4, true, ""));
        // The bar is updated on the event thread, so the queue is flushed before its values are
        // read.
        flush();
        ProgressBarUI view = (ProgressBarUI) controller[0].getView();
        assertEquals(4, view.getProgressBar().getValue());
        assertEquals(10, view.getProgressBar().getMaximum());
        assertEquals("Copying", model.getProgressText());
        assertFalse(model.isIndeterminated());

        // an operation whose length is not known shows as an indeterminate bar
        adapter.operationUpdated(new PProgressEvent("Waiting", 0, 0, 0, false, ""));
        // The model's flag is set at once, so no flush is needed before reading it.
        assertTrue(model.isIndeterminated());

        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ((ProgressBarUI) controller[0].getView()).getActionButton().doClick();
            }
        });
        assertEquals(1, task.cancels);
        assertEquals(ProgressModel.STATE_CANCELLED, model.getProgressState());

        // Completion stops the controller.
        adapter.operationCompleted(new PProgressEvent());
        assertFalse(controller[0].isStarted());
    }

    @Test
    public void theNextTaskIsFollowedAfterTheFirstCompleted() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        final ProgressController[] controller = new ProgressController[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                controller[0] = ProgressFactory.createProgressBarControl(new ProgressBarModel());
            }
        });
        ProgressBarEventAdapter adapter = new ProgressBarEventAdapter(controller[0]);
        adapter.setProgressSource(new Task());
        // The first task completes before the next source is set.
        adapter.operationCompleted(new PProgressEvent());

        adapter.setProgressSource(new Task());

        // A new source after completion starts the controller again.
        assertTrue(controller[0].isStarted());
    }
}
