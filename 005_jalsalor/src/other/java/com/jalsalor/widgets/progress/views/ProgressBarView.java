/*
 * Builds a Swing progress panel from the ProgressModel held by its context and keeps it in step
 * with that model. initView picks one of two layouts: a content layout with a heading, a small bar
 * or status icon and a label/value grid, or a track layout with a full-width bar, an optional
 * action button and label/value columns below. It then sets accessible names and schedules an
 * update. That update runs later on the event dispatch thread and copies the model's state, range,
 * value and text into the bar. The fields progressBar, label and model are shared by all these
 * paths, and a model state of 2 disables the whole view.
 */
package com.jalsalor.widgets.progress.views;

import com.jalsalor.widgets.labels.StyledLabel;
import com.jalsalor.widgets.layout.GridSpacingLayout;
import com.jalsalor.widgets.layout.InsetFlowLayout;
import com.jalsalor.widgets.progress.ProgressContext;
import com.jalsalor.widgets.progress.models.ProgressModel;
import com.jalsalor.widgets.util.Messages;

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

/**
 * The UI component that is used to show simple or custom progress indicator.
 */
public class ProgressBarView extends ProgressViewBase implements ActionListener {
    /**
     * Null until a layout method runs; each rebuild replaces it with a new bar, and
     * accessibleProgressContext returns null while it is null.
     */
    protected JProgressBar progressBar;
    /**
     * Heading label, created only by layoutContent.
     */
    protected JLabel label;
    /**
     * Taken from the context in initView before either layout method runs; most later methods
     * dereference it.
     */
    protected ProgressModel model;

    /** Scrambled string constants, restored once when the class is loaded. */
    private static final String[] STRINGS;

    static {
        // Shared key for the five entries, used by index: 0 is the layout constraint for the added
        // panel, 1 and 2 are message keys for the bar's accessible name and description, 3 is a
        // bar client property key kept across rebuilds, and 4 is the registered type name.
        int[] key = {41, 53, 97, 124, 35};
        STRINGS = new String[] {
                decode("", key),
                decode("", key),
                decode("", key),
                decode("", key),
                decode("", key)
        };
    }

    /** Client property key set on the progress bar by the scheduled update. */
    private static final String UPDATE_PROPERTY = decode("", new int[] {84, 52, 19, 53, 60});

    /**
     * Restores a string scrambled with a repeating XOR key. The first character
     * is always processed, whatever the length of the text.
     */
    private static String decode(String text, int[] key) {
        char[] chars = text.toCharArray();
        int index = 0;
        do {
            // The key repeats over the text, so with this five-value key the character at index 7
            // is XORed with key[2].
            chars[index] = (char) (chars[index] ^ key[index % key.length]);
            index++;
        } while (index < chars.length);
        // intern hands back the pooled canonical copy, so equal decoded strings are the same
        // object.
        return new String(chars).intern();
    }

    /**
     * Constructs the progress bar.
     * 
     * @param context the context of the progress indicator
     */
    public ProgressBarView(ProgressContext context) {
        super(context);
        // Registers STRINGS[4] in the inherited typeNames collection.
        typeNames.add(STRINGS[4]);
    }

    @Override
    protected void initView() {
       
        // Captures the old bar's client property before the view is rebuilt; on the first build
        // there is no bar, so Boolean.TRUE is used.
        Object ob = Boolean.TRUE;
        if (progressBar != null) {
            ob = progressBar.getClientProperty(STRINGS[3]);
        }

        super.initView();

        model = (ProgressModel) context.getModel();
        setLayout(new BorderLayout());
        // Only the track path restores the captured property, because only that path always
        // creates a bar.
        if (model.isContentMode()) {
            createStatusIcon();
            layoutContent();    
        } else {
            layoutTrack();
            if (progressBar != null) {
                progressBar.putClientProperty(STRINGS[3], ob);
            }
        }

        // Must follow the layout step, since it reads the progressBar that the layout just
        // created.
        setAccessibleNames();
        initListeners();
        // Posts the model-to-bar copy to the event queue, so the bar shows model values only after
        // this method returns.
        scheduleUpdate();
        revalidate();
    }

    /**
     * Requires initView to have run first; otherwise progressBar is null.
     */
    public void setStringPaintedOnTrack(boolean flag) {
        progressBar.putClientProperty(STRINGS[3], flag);
    }

    @Override
    public void setEnabled(boolean flag) {
        boolean flag1 = super.isEnabled();
        // Returns early when the state is unchanged, which makes the repeated calls from the
        // scheduled update cheap.
        if (flag1 == flag) {
            return;
        }
        super.setEnabled(flag);
        if (progressBar != null) {
            progressBar.setEnabled(flag);
        }
        if (secondaryLabel != null) {
            secondaryLabel.setEnabled(flag);
        }
        if (secondaryValue != null) {
            secondaryValue.setEnabled(flag);
        }
        if (primaryLabel != null) {
            primaryLabel.setEnabled(flag);
        }
        if (primaryValue != null) {
            primaryValue.setEnabled(flag);
        }
        // In content mode the status icon swaps between the enabled and disabled images along with
        // the panel.
        if (model.isContentMode()) {
            if (!flag) {
                statusIcon.setIcon(disabledIcon);
            } else {
                statusIcon.setIcon(enabledIcon);
            }
        }
    }
    protected void layoutTrack() {
        Box irow = Box.createHorizontalBox();
        progressBar = new JProgressBar();
        irow.add(progressBar);
        if (model.hasActionButton()) {
            // A 12-pixel gap separates the bar from the action button.
            irow.add(Box.createHorizontalStrut(12));
            irow.add(actionButton);
            initActionButton();
        }
        
        Box flow = Box.createHorizontalBox();
        Box lr = Box.createVerticalBox();
        Box rr = Box.createVerticalBox();
        
        if (model.isPrimaryShown()) {
            lr.add(primaryLabel);
            rr.add(primaryValue);
        }
        
        if (model.isSecondaryShown()) {
            // The 6-pixel spacer is added to both columns, and only when both rows exist, so each
            // label stays level with its value.
            if (model.isPrimaryShown()) {
                lr.add(Box.createRigidArea(new Dimension(0, 6)));
                rr.add(Box.createRigidArea(new Dimension(0, 6)));
            }
            lr.add(secondaryLabel);
            rr.add(secondaryValue);
        }

        // Glue pushes the rows to the top of each column.
        lr.add(Box.createVerticalGlue());
        rr.add(Box.createVerticalGlue());
        flow.add(lr);
        flow.add(Box.createHorizontalStrut(6));
        flow.add(rr);
        flow.add(Box.createHorizontalGlue());
        Box col = Box.createVerticalBox();
        col.add(irow);
        col.add(Box.createVerticalStrut(6));
        col.add(flow);
        add(col, STRINGS[0]);
        // State 2 disables the view. The scheduled update repeats this check with fresh model
        // data.
        boolean flag = model.getState() == 2;
        setEnabled(!flag);
    }

    protected void layoutContent() {
        InsetFlowLayout ll = new InsetFlowLayout(4, 3, 6, 6);
        
        ll.setFill(0);
        JPanel lpanel = new JPanel(ll);
        Box topPanel = Box.createHorizontalBox();
        // On the first build progressBar is still null, so only the superclass part of
        // updateProgress does anything here.
        updateProgress();
        label = StyledLabel.createHeading(model.getText());
        label.setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 0));
        lpanel.add(label);
        
        // A bar appears only when a label/value row is shown; otherwise the status icon takes its
        // place. In alternateMode the icon also sits beside the bar.
        if (model.isSecondaryShown() || model.isPrimaryShown()) {
            progressBar = new JProgressBar();
            progressBar.setPreferredSize(new Dimension(170, 15));
            progressBar.setIndeterminate(model.isIndeterminate());
            // Starts disabled, and updateProgress enables it when the state is 0.
            progressBar.setEnabled(false);
            topPanel.add(progressBar);
            if (alternateMode) {
                topPanel.add(statusIcon);
            }
        } else {
            topPanel.add(statusIcon);
        }
        
        if (model.hasActionButton()) {
            topPanel.add(Box.createHorizontalStrut(12));
            topPanel.add(actionButton);
            initActionButton();
        }
        topPanel.add(Box.createHorizontalGlue());
        lpanel.add(topPanel);
        
         GridSpacingLayout sl = new GridSpacingLayout(2, 12, 0, 0, 0);
        sl.setFillMode(4);
        JPanel leftPanel = new JPanel(sl);
        
        // The primary row joins the grid only when the model also marks it as in-content.
        if (model.isPrimaryShown() && model.isPrimaryInContent()) {
            leftPanel.add(primaryLabel);
            leftPanel.add(primaryValue);
        }
        
        if (model.isSecondaryShown()) {
            leftPanel.add(secondaryLabel);
            leftPanel.add(secondaryValue);
        }
        
        if (model.isPrimaryShown() || model.isSecondaryShown()) {
            lpanel.add(leftPanel);
        }
        
        add(lpanel, STRINGS[0]);
    }

    @Override
    protected void updateProgress() {
        super.updateProgress();
        // Only content-mode bars are handled here; the track-mode bar is set by the scheduled
        // runnable.
        if (progressBar != null && model != null && model.isContentMode()) {
            if (label != null) {
                // Hides the heading when its text is empty.
                label.setVisible(!"".equals(label.getText()));
            }

            // State 0 gives an animated, enabled bar, state 1 a full bar, and state 3 or any other
            // state an empty one. State 1 leaves the enabled flag as it was.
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
    }

    @Override
    protected void scheduleUpdate() {
        super.scheduleUpdate();
        // Reads the model when the runnable runs, not when it is posted, so it picks up the latest
        // values.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                if (model.isContentMode()) {
                    updateProgress();
                    if (label != null && model != null) {
                        label.setText(model.getText());
                    }
                } else if (model.isIndeterminate()) {
                    // An indeterminate model animates only in state 0. Otherwise the bar is
                    // static, at the minimum for states 2 and 3 and at the maximum for any other
                    // state.
                    progressBar.setIndeterminate(model.getState() == 0);
                    progressBar.setStringPainted(model.isStringPainted());
                    progressBar.setString(model.getText());
                    progressBar.putClientProperty(UPDATE_PROPERTY, model.getTrackProperty());

                    if (model.getState() == 2 || model.getState() == 3) {
                        progressBar.setValue(progressBar.getMinimum());
                    } else {
                        progressBar.setValue(progressBar.getMaximum());
                    }
                } else {
                        progressBar.putClientProperty(UPDATE_PROPERTY, model
                                    .getTrackProperty());
                        int min = model.getMinimum();
                        int max = model.getMaximum();
                        int val = model.getValue();
                        progressBar.setMinimum(min);
                        progressBar.setMaximum(max);
                        progressBar.setValue(val);
                        progressBar.setStringPainted(model.isStringPainted());
                        if (model.isStringPainted()) {
                            String str = model.getText();
                            if (str == null || str.length() == 0) {
                                // With no text, the percent is val over max, truncated: val 30 and
                                // max 120 give 25, while val 1 and max 3 give 33.
                                str = (int) ((val / (float) max) * 100) + ""; 
                            }
                            progressBar.setString(str);
                        }
                }

                // Refreshes the enabled state after every update, so a model that leaves or enters
                // state 2 re-enables or disables the view.
                if (model != null) {
                    boolean flag = model.getState() == 2;
                    setEnabled(!flag);
                }
                repaint();
            }
        });
    }

    private void setAccessibleNames() {
        // STRINGS[1] and STRINGS[2] are message keys, resolved through Messages.
        progressBar.getAccessibleContext().setAccessibleName(
                Messages.getString(STRINGS[1])); 
        progressBar.getAccessibleContext().setAccessibleDescription(
                Messages.getString(STRINGS[2])); 
    }

    /**
     * Gives callers the bar's accessible context without exposing the bar, or null before any
     * layout has run.
     */
    public AccessibleContext accessibleProgressContext() {
        return (progressBar == null) ? null : progressBar
                .getAccessibleContext();
    }

}
