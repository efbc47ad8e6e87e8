package com.nokia.widgets.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.layout.GapLayout;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.progress.models.StepProgressModel;
import com.nokia.widgets.progress.models.StepProgressTask;
import com.nokia.widgets.progress.views.ProgressBarUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Test;

/**
 * A window with a progress bar control and a step progress control, made by the progress factory:
 * the views follow their models and the action button cancels the progress.
 */
public class ProgressWindowTest {

    private JFrame frame;

    /**
     * Runs after each test; frame is still null when the test was skipped before making it, for
     * example with no display.
     */
    @After
    public void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                if (frame != null) {
                    frame.dispose();
                }
            }
        });
    }

    /**
     * Posting an empty task and waiting for it lets every event queued before it run first.
     */
    private static void flush() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    /**
     * Collects labels at any depth; the children of a JLabel are not searched.
     */
    private static List<JLabel> labels(Container c, List<JLabel> out) {
        for (Component child : c.getComponents()) {
            if (child instanceof JLabel) {
                out.add((JLabel) child);
            } else if (child instanceof Container) {
                labels((Container) child, out);
            }
        }
        return out;
    }

    /**
     * Installs the program's look and feel, com.nokia.laf.NokiaLookAndFeel; when it cannot be
     * installed (its defaults fail to load), the default cross-platform one.
     */
    private static void installLookAndFeel() throws Exception {
        // Catching Throwable also covers errors raised while the class and its defaults load, so
        // the test can still run under the fallback.
        try {
            UIManager.setLookAndFeel("com.nokia.laf.NokiaLookAndFeel");
        } catch (Throwable e) {
            System.err.println("NokiaLookAndFeel not installed (" + e + "), using the default look and feel");
            UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
        }
    }

    @Test
    public void progressControlsInAWindowFollowTheirModels() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        installLookAndFeel();

        final ProgressBarModel barModel = new ProgressBarModel();
        barModel.setMaximumValue(10);
        barModel.setProgressText("Copying");
        final StepProgressModel stepModel = new StepProgressModel();
        stepModel.addStep(new StepProgressTask("connect", "Connect"));
        stepModel.addStep(new StepProgressTask("load", "Load"));
        final ProgressController[] controllers = new ProgressController[2];
        // Controllers, views and frame are built on the event thread; the array carries the
        // controllers out of the anonymous class.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                controllers[0] = ProgressFactory.createProgressBarControl(barModel);
                controllers[1] = ProgressFactory.createStepProgressControl(stepModel);
                JPanel content = new JPanel(new GapLayout());
                content.add(controllers[0].getView());
                content.add(controllers[1].getView());
                frame = new JFrame("progress");
                frame.setContentPane(content);
                frame.pack();
                frame.setVisible(true);
            }
        });
        ProgressController bar = controllers[0];
        ProgressBarUI view = (ProgressBarUI) bar.getView();

        bar.start();
        barModel.setCurrentValue(4);
        // Two flushes: the second lets any update that the first round queued run as well.
        flush();
        flush();
        assertTrue(bar.isStarted());
        assertEquals(4, view.getProgressBar().getValue());
        assertEquals(10, view.getProgressBar().getMaximum());
        // A running progress shows its current action, cancel, on the button.
        assertEquals("Cancel", view.getActionButton().getText());

        // the action button sends the model's current action (cancel) to the controller
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ((ProgressBarUI) controllers[0].getView()).getActionButton().doClick();
            }
        });
        assertEquals(ProgressModel.STATE_CANCELLED, barModel.getProgressState());
        assertFalse(bar.isStarted());

        // Moving to the first step starts connect; the view must show it with the in-progress icon
        // and the waiting load step with the queued icon.
        stepModel.moveNext(true);
        flush();
        flush();
        assertEquals(StepProgressTask.Status.STARTED, stepModel.getStep("connect").getStatus());
        List<String> texts = new ArrayList<String>();
        for (JLabel l : labels(controllers[1].getView(), new ArrayList<JLabel>())) {
            texts.add(l.getText());
            if ("connect".equals(l.getName())) {
                // Compared by identity, so the view must use the very icon instance the factory
                // returns.
                assertTrue(l.getIcon() == IconFactory.getInProgressIcon());
            } else if ("load".equals(l.getName())) {
                assertTrue(l.getIcon() == IconFactory.getQueuedIcon());
            }
        }
        // The found texts are the failure message, so a miss shows what the view held.
        assertTrue(texts.toString(), texts.contains("Connect") && texts.contains("Load"));
    }
}
