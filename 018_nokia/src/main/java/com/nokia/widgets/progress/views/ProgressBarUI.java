package com.nokia.widgets.progress.views;

import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.models.ProgressBarModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * A progress bar view of a {@link ProgressBarModel}: the bar (determinate or indeterminate), the
 * progress text, the elapsed time and the action button.
 */
public class ProgressBarUI extends AbstractProgressUI {

    protected JProgressBar myProgressBar;
    protected JLabel myProgressText;

    public ProgressBarUI(ProgressController controller) {
        super(controller);
        myProgressBar = new JProgressBar();
        // A single space keeps the label one line high while there is no text, so the bar does not
        // move when text arrives.
        myProgressText = new JLabel(" ");
    }

    protected void initUI() {
        // Clears the earlier layout, so setting a new model does not add the components twice.
        removeAll();
        setLayout(new BorderLayout(6, 6));
        add(myProgressText, BorderLayout.NORTH);
        add(myProgressBar, BorderLayout.CENTER);
        JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT, 6, 0));
        south.setOpaque(false);
        south.add(myElapsedTimeLabel);
        south.add(myElapsedTimeValueLabel);
        south.add(myActionButton);
        add(south, BorderLayout.SOUTH);
        revalidate();
    }

    public JProgressBar getProgressBar() {
        return myProgressBar;
    }

    protected void updateView() {
        // For any other kind of model the bar and the text are left unchanged.
        if (!(myModel instanceof ProgressBarModel)) {
            return;
        }
        ProgressBarModel model = (ProgressBarModel) myModel;
        boolean indeterminate = model.isIndeterminated();
        // An indeterminate bar animates only while the progress runs. In any other state it stands
        // still.
        myProgressBar.setIndeterminate(indeterminate && model.getProgressState() == ProgressBarModel.STATE_RUNNING);
        // In indeterminate mode the minimum, maximum and value keep whatever they held before.
        if (!indeterminate) {
            myProgressBar.setMinimum(model.getMinimumValue());
            myProgressBar.setMaximum(model.getMaximumValue());
            myProgressBar.setValue(model.getCurrentValue());
        }
        String text = model.getProgressText();
        myProgressText.setText(text == null || text.length() == 0 ? " " : text);
        myProgressText.setVisible(model.isProgressTextVisible());
    }
}
