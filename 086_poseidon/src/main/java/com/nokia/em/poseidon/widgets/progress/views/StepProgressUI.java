package com.nokia.em.poseidon.widgets.progress.views;

import com.nokia.em.poseidon.widgets.progress.ProgressController;
import com.nokia.em.poseidon.widgets.progress.models.StepProgressModel;
import com.nokia.widgets.progress.models.StepProgressTask;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A view of a {@link StepProgressModel}: one line per visible step, indented
 * under its parent and enabled once the step started, then the elapsed time
 * and the action button.
 */
public class StepProgressUI extends AbstractProgressUI {

    /**
     * Rebuilt by updateSteps on every update; it stays null until initUI runs.
     */
    protected JPanel myStepsPanel;

    public StepProgressUI(ProgressController controller) {
        super(controller);
    }

    @Override
    protected void initUI() {
        super.initUI();
        setLayout(new BorderLayout(SMALL_COMPONENT_GAP, SMALL_COMPONENT_GAP));
        myStepsPanel = new JPanel();
        myStepsPanel.setOpaque(false);
        add(myStepsPanel, BorderLayout.CENTER);
        // The time field and the action button are added only here, so a later change of their
        // visibility in the model does not add or remove them.
        JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT, SMALL_COMPONENT_GAP, 0));
        south.setOpaque(false);
        if (myModel.isTimeFieldVisible()) {
            south.add(myElapsedTimeLabel);
            south.add(myElapsedTimeValueLabel);
        }
        if (myModel.isActionButtonVisible()) {
            south.add(myActionButton);
        }
        add(south, BorderLayout.SOUTH);
        updateSteps();
    }

    @Override
    protected void updateData() {
        super.updateData();
        // updateSteps replaces Swing components, so it is run on the event dispatch thread after
        // the base update.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                updateSteps();
            }
        });
    }

    /** Shows a line for each visible step. */
    protected void updateSteps() {
        // An update can arrive before initUI has made the panel; non-step models show no lines.
        if (myStepsPanel == null || !(myModel instanceof StepProgressModel)) {
            return;
        }
        myStepsPanel.removeAll();
        int count = 0;
        for (StepProgressTask step : ((StepProgressModel) myModel).getAllSteps()) {
            if (!step.isVisible()) {
                continue;
            }
            int depth = 0;
            // The number of ancestors sets the indent, e.g. a step with a parent and a grandparent
            // is indented by 2 * LARGE_COMPONENT_GAP.
            for (StepProgressTask parent = step.getParent(); parent != null; parent = parent.getParent()) {
                depth++;
            }
            JLabel line = new JLabel(step.getName());
            line.setBorder(BorderFactory.createEmptyBorder(0, depth * LARGE_COMPONENT_GAP, 0, 0));
            // A step is shown greyed out until its status leaves NOT_STARTED.
            line.setEnabled(step.getStatus() != StepProgressTask.Status.NOT_STARTED);
            line.setToolTipText(step.getDescription());
            myStepsPanel.add(line);
            count++;
        }
        // GridLayout rejects zero rows together with zero columns, so an empty list still gets one
        // row.
        myStepsPanel.setLayout(new GridLayout(Math.max(1, count), 1, 0, 2));
        myStepsPanel.revalidate();
        myStepsPanel.repaint();
    }
}
