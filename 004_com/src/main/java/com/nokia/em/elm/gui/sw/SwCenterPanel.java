/*
 * Lays out the software management area as a vertical split, with a SW view on top and an alarms
 * view below, under a heading bar with a help button. Either view can be swapped in later through
 * its setter, and passing null puts a blank placeholder panel back. Around each swap the divider
 * position is stored in the main control's settings and then restored. It uses the key
 * settingsBase plus the top-bottom suffix and falls back to 350 pixels. buildUI is overridden to
 * build this whole layout, and buildContentArea and buildApprovalBar return null.
 */
package com.nokia.em.elm.gui.sw;

import com.nokia.em.poseidon.frameworks.help.PHelpRequest;
import com.nokia.em.poseidon.frameworks.help.PHelpRequestListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.trs.gui.main.ApprovalBar;
import com.nokia.em.poseidon.trs.gui.properties.SubviewControlBase;
import com.nokia.em.poseidon.trs.gui.properties.ViewBase;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.widgets.PTaskViewHeadingBar;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * The central panel for the SW management feature.
 */
public class SwCenterPanel extends ViewBase {

    private static final long serialVersionUID = 7620478692276989923L;
    protected static final String SETTINGSKEY_LEFT_RIGHT_SPLIT_POSITION = ".leftright.splitpos";
    /**
     * Appended to settingsBase; with the default base the stored key is SwView.topbottom.splitpos.
     */
    protected static final String SETTINGSKEY_TOP_BOTTOM_SPLIT_POSITION = ".topbottom.splitpos";
    /**
     * Divider position in pixels, used when no position has been stored.
     */
    protected static final int DEFAULT_TOP_BOTTOM_SPLIT_POS = 350;
    private JSplitPane topBottomSplitPane; // Contains SW and alarm views (split vertically).
    private JComponent swViewPlaceHolder; // Panel where SW view is placed. This is used when no SW view is set to this panel.
    private JPanel alarmsViewPlaceHolder; // Panel where alarm view is placed. This is used when no alarm view is set to this panel.
    private JComponent swView;
    private JPanel alarmsView;
    private final SubviewControlBase subControl;
    /**
     * Prefix of the settings key; it is protected and not final, so a subclass can store under
     * another key.
     */
    protected String settingsBase = "SwView";

    /**
     * Creates a new instance of SwCenterPanel.
     * 
     * @param control
     *            The subview control for this view.
     */
    public SwCenterPanel(SubviewControlBase control) {
        super(control);
        subControl = control;
        buildUI();
    }

    /**
     * Build user interface for this panel. From the parent class
     */
    @Override
    protected void buildUI() {
        // Create and split panes
        swViewPlaceHolder = new JPanel();
        alarmsViewPlaceHolder = new JPanel();

        // The current views start out as the placeholders, and the setters compare against these
        // references by identity.
        swView = swViewPlaceHolder;
        alarmsView = alarmsViewPlaceHolder;

        // Continuous layout redraws both panes while the divider is dragged.
        topBottomSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, swView, alarmsView);
        topBottomSplitPane.setOneTouchExpandable(true);
        topBottomSplitPane.setContinuousLayout(true);

        // Create the base layout
        setLayout(new BorderLayout());
        JPanel taskViewHeadingBar = buildTaskViewHeadingBar();
        if (taskViewHeadingBar != null) {
            add(taskViewHeadingBar, BorderLayout.NORTH);
        }
        add(topBottomSplitPane, BorderLayout.CENTER);
    }

    /**
     * This panel has no approval bar.
     * 
     * @return null
     */
    @Override
    protected ApprovalBar buildApprovalBar() {
        return null;
    }

    public void updateGuiState() {
        // Do nothing
    }

    /**
     * Looked up on each help click rather than kept; the caller checks the result for null before
     * requesting help.
     */
    PHelpRequestListener getHelpRequestListener() {
        return subControl.getMainControl().getHelpRequestListener();
    }

    /**
     * Create the feature taskbar.
     * 
     * @return the task view heading bar of the software management.
     */
    private JPanel buildTaskViewHeadingBar() {
        // The heading bar's icon and title come from the base resource bundle.
        ImageIcon swViewTaskbarIcon = I18n.getI18n().getBaseBundle().getImageIcon("SwViewTaskbar_Icon");
        String swViewTaskbarLabel = I18n.getI18n().getBaseBundle().getString("ShowSwViewAction_Text");

        // Create help button action listener.
        ActionListener helpButtonActionListener = new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                PHelpRequestListener listener = getHelpRequestListener();
                if (listener != null) {
                    listener.helpRequested(new PHelpRequest("Help.SwMgmtView"));
                }
            }
        };

        return new PTaskViewHeadingBar(swViewTaskbarIcon, swViewTaskbarLabel, helpButtonActionListener);
    }

    public void setAlarmsView(JPanel alarmView) {
        // Replaces the bottom view unless nothing would change. Example: with the placeholder
        // shown and null passed, the first test passes because null differs from the placeholder.
        // The second test fails, because the argument is null and the placeholder is current, so
        // nothing happens. Passing the view already shown also does nothing.
        if (alarmView != this.alarmsView && (alarmView != null || this.alarmsView != this.alarmsViewPlaceHolder)) {
            // The divider position is saved before the swap and applied again afterwards, so the
            // split keeps its position across the change of component.
            storeSettings();
            topBottomSplitPane.remove(this.alarmsView);
            if (alarmView != null) {
                this.alarmsView = alarmView;
            } else {
                this.alarmsView = this.alarmsViewPlaceHolder;
            }
            topBottomSplitPane.setBottomComponent(this.alarmsView);
            restoreSettings();
        }
    }

    public void setSwView(JComponent swView) {
        // Same rules as setAlarmsView, applied to the top component.
        if (swView != this.swView && (swView != null || this.swView != this.swViewPlaceHolder)) {
            storeSettings();
            topBottomSplitPane.remove(this.swView);
            if (swView != null) {
                this.swView = swView;
            } else {
                this.swView = this.swViewPlaceHolder;
            }
            topBottomSplitPane.setTopComponent(this.swView);
            restoreSettings();
        }
    }

    protected JComponent getSwView() {
        return swView;
    }

    /**
     * Reads the stored divider position, or 350 if none is stored. It does nothing when the
     * subview control has no main control.
     */
    protected void restoreSettings() {
        if (subControl.getMainControl() != null) {
            int swAndProgressPanePosition = subControl
                    .getMainControl()
                    .getSettings()
                    .get(settingsBase
                            + SETTINGSKEY_TOP_BOTTOM_SPLIT_POSITION,
                            DEFAULT_TOP_BOTTOM_SPLIT_POS);
            topBottomSplitPane.setDividerLocation(swAndProgressPanePosition);
        }
    }

    protected void storeSettings() {
        if (subControl.getMainControl() != null) {
            PSettings settings = subControl.getMainControl().getSettings();
            int newSwAndProgressPanePosition = topBottomSplitPane.getDividerLocation();
            // A JSplitPane reports -1 until its divider location has been set. That value is not
            // stored, so a later restore falls back to the default.
            if (newSwAndProgressPanePosition != -1) {
                settings.set(settingsBase
                        + SETTINGSKEY_TOP_BOTTOM_SPLIT_POSITION,
                        newSwAndProgressPanePosition);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setEditingEnabled(final boolean editingEnabled) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected JPanel buildContentArea() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void clear() {
    }
}
