/*
 * Builds a Swing progress view from the ProgressModel held by the controller, in one of two
 * layouts. In text style it shows a status label above either a small progress bar, used when a
 * primary or secondary control exists, or an icon label, followed by a row of controls. Otherwise
 * it shows a full bar row above a column of controls and their detail widgets. initComponents
 * builds the layout, installs listeners and queues a RefreshTask on the event thread, which copies
 * model values into the widgets. The task reads the package-visible fields progressBar,
 * statusLabel and model directly.
 */
package com.nokia.widgets.progress.views;

import com.nokia.widgets.layout.GridSpacingLayout;
import com.nokia.widgets.layout.MarginLayout;
import com.nokia.widgets.labels.LabelFactory;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.util.Messages;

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
 * Progress view that shows either a progress bar or a status text with its controls.
 */
public class ProgressBarView extends BaseProgressView implements ActionListener
{
    /**
     * Null until a layout creates it; the text layout only creates it when a primary or secondary
     * control exists, which is why most methods check it for null.
     */
    protected JProgressBar progressBar;
    protected JLabel statusLabel;
    protected ProgressModel model;

    /**
     * Filled once at class load and used by index as client property keys, layout constraints, a
     * property name and message keys.
     */
    private static final String[] strings;

    static
    {
        // encoded strings, decoded once when the class is loaded
        final String[] encoded = { "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            strings[index] = decode(encoded[index]);
        }
    }

    /**
     * Each char is XORed with one of five fixed values chosen by its position modulo 5, so
     * applying the method twice gives back the input; interning makes equal results share one
     * instance.
     */
    private static String decode(String encodedString)
    {
        final char[] charArray = encodedString.toCharArray();
        for (int i = 0; i < charArray.length; ++i)
        {
            int decodedChar;
            switch (i % 5)
            {
                case 0:
                    decodedChar = 62;
                    break;
                case 1:
                    decodedChar = 49;
                    break;
                case 2:
                    decodedChar = 68;
                    break;
                case 3:
                    decodedChar = 1;
                    break;
                default:
                    decodedChar = 10;
                    break;
            }
            charArray[i] = (char)(charArray[i] ^ decodedChar);
        }
        return new String(charArray).intern();
    }

    /**
     * Creates the progress view for the given controller.
     */
    public ProgressBarView(ProgressController controller)
    {
        super(controller);

        // Adds one more entry to the propertyNames collection inherited from the base view.
        propertyNames.add(strings[2]);
    }

    @Override
    protected void initComponents()
    {
        // The value is read from the old bar before super.initComponents runs, and is put back on
        // the new bar in the bar layout; on the first call there is no bar yet, so Boolean.TRUE is
        // used.
        Object isIndicator = Boolean.TRUE;
        if (progressBar != null) isIndicator = progressBar.getClientProperty(strings[1]);

        super.initComponents();

        // Read after super.initComponents; the cast throws ClassCastException if the controller's
        // model is not a ProgressModel.
        model = (ProgressModel) controller.getModel();

        // set the default layout manager
        setLayout(new BorderLayout());

        if(model.isTextStyle())
        {
            createIconLabel();
            createTextPanel();
        }
        else
        {
            createBarPanel();
            if (progressBar != null) progressBar.putClientProperty(strings[0], isIndicator);
        }

        // Skipped in the text layout without controls, where the icon label takes the bar's place.
        if (progressBar != null) applyAccessibleNames();

        installListeners();

        // Queued on the event thread so that the widgets receive model values only after the
        // layout below is complete.
        scheduleRefresh();

        revalidate();
    }

    /**
     * Sets the string on the track.
     * Must be called after initComponents is called since the progressBar must exist to 
     * be able to set this. 
     */
    public void setStringPaintedOnTrack(boolean isStringPainted){
    	 progressBar.putClientProperty(strings[3], isStringPainted);
    }

    /**
     * Sets the enabled state of the progress bar and its corresponding widgets.
     *
     * @param enable <code>true</code> to enable all the component widgets, <code>false</code> to disable.
     */
    @Override
    public void setEnabled(boolean enable)
    {
        // The early return means a call that does not change the enabled flag leaves the child
        // widgets and the icon untouched.
        if (super.isEnabled() == enable) return;

        super.setEnabled(enable);

        if (progressBar != null) progressBar.setEnabled(enable);
        if (secondaryControl != null)secondaryControl.setEnabled(enable);
        if (secondaryDetail != null)secondaryDetail.setEnabled(enable);
        if (primaryControl != null) primaryControl.setEnabled(enable);
        if (primaryDetail != null) primaryDetail.setEnabled(enable);

        // In text style the icon label shows disabledIcon while the view is disabled and
        // enabledIcon otherwise.
        if(model.isTextStyle())
        {
            if (!enable)
            {
                iconLabel.setIcon(disabledIcon);
                return;
            }
            iconLabel.setIcon(enabledIcon);
        }
    }

    protected void createBarPanel()
    {
        // progress bar row
        Box centerPanel = Box.createHorizontalBox();
        progressBar = new JProgressBar();
        centerPanel.add(progressBar);

        if (model.hasExtraControl())
        {
            centerPanel.add(Box.createHorizontalStrut(12));
            centerPanel.add(extraControl);
            initExtraControl();
        }

        // controls and their details
        Box westPanel = Box.createVerticalBox();
        // westPanel stacks the controls and labelsPanel stacks their detail widgets, so each
        // control lines up with its detail in the next column.
        Box labelsPanel = Box.createVerticalBox();
        Box wPanel = Box.createHorizontalBox();

        if (model.hasPrimaryControl())
        {
            westPanel.add(primaryControl);
            labelsPanel.add(primaryDetail);
        }
        if (model.hasSecondaryControl())
        {
            // The 6-pixel gaps are added only when both controls are shown, so both columns stay
            // in step row by row.
            if (model.hasPrimaryControl())
            {
                westPanel.add(Box.createRigidArea(new Dimension(0, 6)));
                labelsPanel.add(Box.createRigidArea(new Dimension(0, 6)));
            }
            westPanel.add(secondaryControl);
            labelsPanel.add(secondaryDetail);
        }
        // Vertical glue pushes the controls to the top of their columns.
        westPanel.add(Box.createVerticalGlue());
        labelsPanel.add(Box.createVerticalGlue());
        wPanel.add(westPanel);
        wPanel.add(Box.createHorizontalStrut(6));
        wPanel.add(labelsPanel);
        wPanel.add(Box.createHorizontalGlue());

        Box panel = Box.createVerticalBox();
        panel.add(centerPanel);
        panel.add(Box.createVerticalStrut(6));
        panel.add(wPanel);

        add(panel, strings[7]);
        // Model state 2 disables the view; every other state enables it.
        setEnabled(model.getState() != 2);
    }

    protected void createTextPanel()
    {
        // container for the text layout
        MarginLayout northLayout = new MarginLayout(4, 3, 6, 6);
        northLayout.setAlignment(0);
        JPanel progressPanel = new JPanel(northLayout);

        // Progress Bar
        Box bPanel = Box.createHorizontalBox();
        updateState();
        statusLabel = LabelFactory.createLabel(model.getText());
        statusLabel.setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 0));
        progressPanel.add(statusLabel);

        // A fixed 170x15 bar is used when any control exists; it starts disabled and updateState
        // enables it in state 0.
        if (model.hasSecondaryControl() || model.hasPrimaryControl())
        {
            progressBar = new JProgressBar();
            progressBar.setPreferredSize(new Dimension(170, 15));
            progressBar.setIndeterminate(model.isIndeterminate());
            progressBar.setEnabled(false);
            bPanel.add(progressBar);
        }
        else
        {
            bPanel.add(iconLabel);
        }

        if (model.hasExtraControl())
        {
            bPanel.add(Box.createHorizontalStrut(12));
            bPanel.add(extraControl);
            initExtraControl();
        }
        bPanel.add(Box.createHorizontalGlue());
        progressPanel.add(bPanel);

        GridSpacingLayout lm = new GridSpacingLayout(2, 12, 0, 0, 0);
        lm.setAlignment(4);
        JPanel buttonsPanel = new JPanel(lm);
        // The primary control joins the button row only when it is marked inline, while a
        // secondary control joins whenever it exists.
        if (model.hasPrimaryControl() && model.isPrimaryControlInline())
        {
            buttonsPanel.add(primaryControl);
            buttonsPanel.add(primaryDetail);
        }
        if (model.hasSecondaryControl())
        {
            buttonsPanel.add(secondaryControl);
            buttonsPanel.add(secondaryDetail);
        }
        // The button row is added only when at least one control exists, so an empty panel takes
        // no space.
        if (model.hasPrimaryControl() || model.hasSecondaryControl())
        {
            progressPanel.add(buttonsPanel);
        }
        add(progressPanel, strings[4]);
    }

    @Override
    protected void updateState()
    {
        super.updateState();

        // Runs only for text style with a bar; the bar layout is updated by RefreshTask instead.
        if (progressBar == null || model == null || !model.isTextStyle()) return;

        // The label is hidden while its text is empty.
        if (statusLabel != null) statusLabel.setVisible(!"".equals(statusLabel.getText()));

        // State 0 makes the bar animate and enables it, state 1 fills it to its maximum, and any
        // other state stops the animation and sets it to zero.
        if(model.getState() == 0)
        {
            progressBar.setIndeterminate(true);
            progressBar.setEnabled(true);
        }
        else if(model.getState() == 1)
        {
            progressBar.setIndeterminate(false);
            progressBar.setValue(progressBar.getMaximum());
        }
        else if(model.getState() == 3)
        {
            progressBar.setIndeterminate(false);
            progressBar.setValue(0);
        }
        else
        {
            progressBar.setIndeterminate(false);
            progressBar.setValue(0);
        }
    }

    /**
     * Schedules a refresh of the widgets from the model on the event thread.
     */
    @Override
    protected void scheduleRefresh()
    {
        super.scheduleRefresh();
        // Each call queues a new task, so several calls made in a row each refresh the widgets
        // once.
        EventQueue.invokeLater(new RefreshTask(this));
    }

    private void applyAccessibleNames()
    {
        progressBar.getAccessibleContext().setAccessibleName(Messages.getString(strings[6]));
        progressBar.getAccessibleContext().setAccessibleDescription(Messages.getString(strings[5]));
    }

    public AccessibleContext accessibleBarContext()
    {
        // Returns null before a bar exists, which includes the text layout without controls.
        return progressBar == null ? null : progressBar.getAccessibleContext();
    }
}
