package com.nokia.widgets.progress.views;

import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.models.StepProgressModel;
import com.nokia.widgets.progress.models.StepProgressTask;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A view of a {@link StepProgressModel}: one line per visible step with its status, then the
 * elapsed time and the action button.
 */
public class StepProgressUI extends AbstractProgressUI {

    protected JPanel myStepsPanel;

    public StepProgressUI(ProgressController controller) {
        super(controller);
        myStepsPanel = new JPanel();
    }

    protected void initUI() {
        removeAll();
        setLayout(new BorderLayout(6, 6));
        myStepsPanel.setOpaque(false);
        add(myStepsPanel, BorderLayout.CENTER);
        JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT, 6, 0));
        south.setOpaque(false);
        south.add(myElapsedTimeLabel);
        south.add(myElapsedTimeValueLabel);
        south.add(myActionButton);
        add(south, BorderLayout.SOUTH);
        revalidate();
    }

    /** The mark shown before a step of the given status. */
    public static String statusMark(StepProgressTask.Status status) {
        switch (status) {
        case STARTED:
        case STOPPED:
            return "\u25b6";
        case COMPLETED:
            return "\u2714";
        case FAILED:
            return "\u2718";
        case CANCELLED:
            return "\u2013";
        default:
            return "\u2022";
        }
    }

    protected void updateView() {
        if (!(myModel instanceof StepProgressModel)) {
            return;
        }
        java.util.List<StepProgressTask> steps = ((StepProgressModel) myModel).getVisibleSteps();
        myStepsPanel.removeAll();
        myStepsPanel.setLayout(new GridLayout(Math.max(1, steps.size()), 1, 0, 2));
        for (StepProgressTask step : steps) {
            int depth = 0;
            for (StepProgressTask p = step.getParent(); p != null; p = p.getParent()) {
                depth++;
            }
            JLabel line = new JLabel(statusMark(step.getStatus()) + " " + step.getName());
            line.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, depth * 16, 0, 0));
            line.setEnabled(step.getStatus() != StepProgressTask.Status.NOT_STARTED);
            if (step.getDescription() != null) {
                line.setToolTipText(step.getDescription());
            }
            myStepsPanel.add(line);
        }
        myStepsPanel.revalidate();
        myStepsPanel.repaint();
    }
}
