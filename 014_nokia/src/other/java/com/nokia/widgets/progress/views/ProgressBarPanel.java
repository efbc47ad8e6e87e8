/*
 * Builds a Swing panel that shows a controller's progress model in one of two layouts: a
 * full-width progress bar with stacked caption and value columns and an optional action button, or
 * a label panel with a status label, a small bar or status icon, and a row of value labels.
 * buildLayout reads the model, picks the layout, sets accessible names and icons, then queues a
 * ProgressUpdater that copies model values into the components on the event dispatch thread. The
 * model, progressBar and statusLabel fields are read directly by that updater, so buildLayout must
 * have set model before an update runs.
 */
package com.nokia.widgets.progress.views;

import com.nokia.widgets.labels.Labels;
import com.nokia.widgets.layout.LayoutFlags;
import com.nokia.widgets.layout.SpacedLayout;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.models.ProgressOptions;
import com.nokia.widgets.util.IconLoader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionListener;

import javax.accessibility.AccessibleContext;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

/**
 * Panel showing a progress bar together with optional value labels and an action button.
 * If the model asks for a label panel, a status label and a status icon are shown instead
 * of the plain progress bar layout.
 */
public class ProgressBarPanel extends ProgressBase implements ActionListener
{

    /**
     * Lookup table resolved once at class load: entries serve as client property keys, layout
     * constraints for add, resource keys for IconLoader and the style class added in the
     * constructor.
     */
    private static final String[] STRINGS = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
    };

    protected JProgressBar       progressBar;
    protected JLabel             statusLabel;
    protected ProgressOptions    model;

    public ProgressBarPanel(ProgressController model)
    {
        super(model);
        styleClasses.add(STRINGS[5]);
    }

    /**
     * Reverses the XOR scrambling of the string table.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 36;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 93;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void buildLayout()
    {
        // The previous bar's client property is captured before the layout methods replace
        // progressBar with a new JProgressBar, so the setting survives a rebuild; on the first
        // build there is no bar and it defaults to Boolean.TRUE.
        Object value = Boolean.TRUE;
        if (progressBar != null) {
            value = progressBar.getClientProperty(STRINGS[6]);
        }
        super.buildLayout();
        // The cast requires the controller's model to be a ProgressOptions, otherwise a
        // ClassCastException is thrown here.
        model = (ProgressOptions) controller.getModel();
        setLayout(new BorderLayout());
        if (model.hasLabelPanel()) {
            createStatusBar();
            layoutLabelPanel();
        }
        else {
            layoutProgressBars();
            if (progressBar != null) {
                // The captured value is restored only in the plain bar layout.
                progressBar.putClientProperty(STRINGS[7], value);
            }
        }
        if (progressBar != null) {
            setAccessibleNames();
        }

        updateIcons();

        // The queued updater fills in value, range and text after the new components are in place;
        // revalidate then lays them out.
        scheduleUpdate();
        revalidate();
    }

    /**
     * Enables the painting of text on the track of the progress bar.
     * 
     * @param enable <code>true</code> for turning the painting on.
     */
    public void setStringPaintedOnTrack(boolean enable)
    {
        // Requires that a layout has already created progressBar.
        progressBar.putClientProperty(STRINGS[0], enable);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        // Returning early when nothing changes keeps the repeated calls from ProgressUpdater,
        // which runs after every update, from touching each child and icon again.
        if (super.isEnabled() == enabled) {
            return;
        }
        super.setEnabled(enabled);
        if (progressBar != null) {
            progressBar.setEnabled(enabled);
        }
        if (bottomLabel != null) {
            bottomLabel.setEnabled(enabled);
        }
        if (bottomValue != null) {
            bottomValue.setEnabled(enabled);
        }
        if (topLabel != null) {
            topLabel.setEnabled(enabled);
        }
        if (topValue != null) {
            topValue.setEnabled(enabled);
        }
        // Relies on buildLayout having set model; in label-panel mode the status icon mirrors the
        // enabled state.
        if (model.hasLabelPanel()) {
            if (!enabled) {// configuration is not enabled
                statusIcon.setIcon(disabledIcon);
            }
            else {
                statusIcon.setIcon(enabledIcon);
            }
        }
    }

    /**
     * Lay out progress bars with optional value labels. Basic layout is done by
     * {@link ProgressBase#buildLayout()}; this method adds all component specific
     * features.
     */
    protected void layoutProgressBars()
    {
        // Top row: the bar, then a 12-pixel gap and the action button when the model has one.
        Box progressBar_tmp = Box.createHorizontalBox();
        progressBar = new JProgressBar();
        progressBar_tmp.add(progressBar);
        if (model.hasActionButton()) {
            progressBar_tmp.add(Box.createHorizontalStrut(12));
            progressBar_tmp.add(actionButton);
            setupButtons();
        }
        Box labels = Box.createVerticalBox();
        Box values = Box.createVerticalBox();
        Box labelsAndValue_tmp = Box.createHorizontalBox();
        if (model.hasTopLabels()) {
            labels.add(topLabel);
            values.add(topValue);
        }
        // The 6-pixel spacer goes into both columns, and only when both rows exist, so each
        // caption stays level with its value.
        if (model.hasBottomLabels()) {
            if (model.hasTopLabels()) {
                labels.add(Box.createRigidArea(new Dimension(0, 6)));
                values.add(Box.createRigidArea(new Dimension(0, 6)));
            }
            labels.add(bottomLabel);
            values.add(bottomValue);
        }
        // Vertical glue keeps the rows pinned to the top when the columns are taller than their
        // content.
        labels.add(Box.createVerticalGlue());
        values.add(Box.createVerticalGlue());

        labelsAndValue_tmp.add(labels);
        labelsAndValue_tmp.add(Box.createHorizontalStrut(6));
        labelsAndValue_tmp.add(values);
        labelsAndValue_tmp.add(Box.createHorizontalGlue());

        // Stack the bar row above the caption/value row with a 6-pixel gap.
        Box labelsAndProgress_tmp = Box.createVerticalBox();
        labelsAndProgress_tmp.add(progressBar_tmp);
        labelsAndProgress_tmp.add(Box.createVerticalStrut(6));
        labelsAndProgress_tmp.add(labelsAndValue_tmp);
        this.add(labelsAndProgress_tmp, STRINGS[1]);
        // State 2 disables the panel and every other state enables it, the same rule
        // ProgressUpdater applies after each update.
        setEnabled(model.getState() != 2);
    }

    /**
     * Lay out the panel presenting a label panel.
     */
    protected void layoutLabelPanel()
    {
        LayoutFlags layout = new LayoutFlags(4, 3, 6, 6);
        layout.setAlignment(0);

        JPanel labelPanel_tmp = new JPanel(layout);

        Box progressBar_tmp = Box.createHorizontalBox();
        // On the first build progressBar is still null, so updateState returns before touching the
        // bar.
        updateState();
        statusLabel = Labels.create(model.getText());
        statusLabel.setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 0));
        labelPanel_tmp.add(statusLabel);
        // A small disabled bar of preferred size 170 by 15 is created only when there are value
        // labels; otherwise the status icon takes its place in the row.
        if (model.hasBottomLabels() || model.hasTopLabels()) {
            progressBar = new JProgressBar();
            progressBar.setPreferredSize(new Dimension(170, 15));
            progressBar.setIndeterminate(model.isIndeterminate());
            progressBar.setEnabled(false);
            progressBar_tmp.add(progressBar);
        }
        else {
            progressBar_tmp.add(statusIcon);
        }
        if (model.hasActionButton()) {
            progressBar_tmp.add(Box.createHorizontalStrut(12));
            progressBar_tmp.add(actionButton);
            setupButtons();
        }
        progressBar_tmp.add(Box.createHorizontalGlue());
        labelPanel_tmp.add(progressBar_tmp);
        SpacedLayout spacedLayout = new SpacedLayout(2, 12, 0, 0, 0);
        spacedLayout.setOrientation(SwingConstants.RIGHT);
        JPanel labels_tmp = new JPanel(spacedLayout);

        // Top labels appear in this layout only in compact mode, while bottom labels appear
        // whenever the model has them.
        if (model.hasTopLabels() && model.isCompact()) {
            labels_tmp.add(topLabel);
            labels_tmp.add(topValue);
        }
        if (model.hasBottomLabels()) {
            labels_tmp.add(bottomLabel);
            labels_tmp.add(bottomValue);
        }
        // The labels panel is attached whenever top or bottom labels exist, even if compact mode
        // left it empty.
        if (model.hasTopLabels() || model.hasBottomLabels()) {
            labelPanel_tmp.add(labels_tmp);
        }
        this.add(labelPanel_tmp, STRINGS[2]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void updateState()
    {
        super.updateState();
        // Acts only in label-panel mode once both a bar and a model exist.
        if (progressBar == null || model == null || !model.hasLabelPanel()) {
            return;
        }
        if (statusLabel != null) {
            // An empty status text hides the label so it takes no space in the layout.
            statusLabel.setVisible(!"".equals(statusLabel.getText())); //$NON-NLS-1$
        }
        // State 0 animates an indeterminate, enabled bar; state 1 fills the bar, for example value
        // 100 with the default maximum of 100; state 3 and any other state show an empty bar.
        if (model.getState() == 0) {
            progressBar.setIndeterminate(true);
            progressBar.setEnabled(true);
            return;
        }
        if (model.getState() == 1) {
            progressBar.setIndeterminate(false);
            progressBar.setValue(progressBar.getMaximum());
            return;
        }
        if (model.getState() == 3) {
            progressBar.setIndeterminate(false);
            progressBar.setValue(0);
            return;
        }
        progressBar.setIndeterminate(false);
        progressBar.setValue(0);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void scheduleUpdate()
    {
        super.scheduleUpdate();
        // invokeLater runs the updater later on the event dispatch thread, so the Swing components
        // are changed there even when an update is triggered from another thread.
        EventQueue.invokeLater(new ProgressUpdater(this));

    }

    /**
     * Sets the accessible name and description of the progress bar.
     */
    private void setAccessibleNames()
    {
        // Name and description text are loaded through IconLoader using resource keys from the
        // table.
        progressBar.getAccessibleContext().setAccessibleName(
            IconLoader.load(STRINGS[4]));
        progressBar.getAccessibleContext().setAccessibleDescription(
            IconLoader.load(STRINGS[3]));
    }

    /**
     * Returns the accessible context of the progress bar, or <code>null</code> if there is no progress bar.
     */
    public AccessibleContext getProgressAccessibleContext()
    {
        // Null whenever no bar has been created, as in a first-built label panel without value
        // labels.
        return progressBar == null ? null : progressBar.getAccessibleContext();
    }

}
