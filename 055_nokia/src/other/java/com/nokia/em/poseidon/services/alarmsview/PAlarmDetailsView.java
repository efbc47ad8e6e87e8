/*
 * Shows the details of one alarm in a scrollable panel: status, start and clear times, code and
 * scope, plus Help and Source buttons that call back into the controller. The constructor creates
 * the label and button fields and then calls buildUI, which lays them out. refreshView stores the
 * alarm that the button listeners read when clicked, fills the labels or blanks them for null, and
 * then sizes the scroll pane to the details panel's width. disposeWindow and setParentController
 * replace the controller reference, and both listeners check it for null before calling it.
 */
package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmUtils;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PBorderFactory;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.labels.PStaticLabel;
import com.nokia.widgets.layout.ExtendedGridBagConstraints;
import com.nokia.widgets.layout.RowAlignLayout;
import com.nokia.widgets.text.TimeZoneFormatter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class PAlarmDetailsView
    extends JPanel
{
    /**
     * Looked up once in the constructor and used for every caption, tooltip and status text.
     */
    private ResourceBundle myResourceBundle;
    protected com.nokia.widgets.labels.PStaticLabel myCodeValue;
    protected com.nokia.widgets.labels.PStaticLabel myStatusValue;
    protected com.nokia.widgets.labels.PLabel myStartedLabel;
    protected com.nokia.widgets.labels.PStaticLabel myStartedValue;
    protected com.nokia.widgets.labels.PLabel myClearedLabel;
    protected com.nokia.widgets.labels.PStaticLabel myClearedValue;

    protected com.nokia.widgets.buttons.PHelpButton myHelpButton;
    protected JButton mySourceButton;

    /**
     * Becomes null after disposeWindow, so every use in the listeners is guarded.
     */
    private PAlarmDetailsController myController;
    /**
     * Read by the Help and Source listeners when clicked, so they act on whatever alarm
     * refreshView was last given, including null.
     */
    private PAlarmEntry myAlarmEntry;
    private JPanel myDetailsPanel;
    private JScrollPane myScrollPane;
    /**
     * Kept apart from the button's own visibility so that refreshView can reapply the requested
     * visibility on every refresh.
     */
    private boolean myShowSourceVisible;
    protected com.nokia.widgets.labels.PLabel myAddtionalInfoTitleLabel;
    protected com.nokia.widgets.labels.PStaticLabel myAdditionalInfoText;

    /**
     * Constructor for PAlarmDetailsView
     *
     * @param controller Main controller for alarm details view
     */
    public PAlarmDetailsView(PAlarmDetailsController controller)
    {
        myController = controller;
        // getClass() returns the runtime class, so a subclass gets the bundle for its own class
        // rather than this one.
        myResourceBundle = I18n.getI18n().getBundle(this.getClass());
        myStatusValue = new PStaticLabel();
        myStartedLabel = new com.nokia.widgets.labels.PLabel();
        myStartedValue = new com.nokia.widgets.labels.PStaticLabel();
        myClearedLabel = new com.nokia.widgets.labels.PLabel();
        myClearedValue = new com.nokia.widgets.labels.PStaticLabel();
        myCodeValue = new com.nokia.widgets.labels.PStaticLabel();
        myAddtionalInfoTitleLabel = new com.nokia.widgets.labels.PLabel();
        myAdditionalInfoText = new com.nokia.widgets.labels.PStaticLabel();
        myHelpButton = new com.nokia.widgets.buttons.PHelpButton();
        mySourceButton = new JButton();
        // Must run last, because createDetailsArea and createButtonPanel add the components
        // created above.
        buildUI();
    }

    /**
     * Reddistributes alarm detail panel items when new alarm is coming
     * or is changing
     *
     * @param alarm New or changed alarm
     */
    public void refreshView(PAlarmEntry alarm)
    {
        // Stored before the null check, so after refreshView(null) the Source listener skips its
        // call and the Help listener passes null.
        myAlarmEntry = alarm;

        if (alarm != null)
        {
            // Changes text on header
            myController.changeAlarmDetailsView(alarm);

            String alarmCode = String.valueOf(alarm.getAlarmCode());
            String alarmSource = alarm.getAlarmScope();

            // Example: code 7 and scope "ABC" give "7 ABC". A null scope is appended by
            // StringBuilder as the text "null".
            StringBuilder sb = new StringBuilder(alarmCode);
            sb.append(" ");
            sb.append(alarmSource);

            myCodeValue.setText(sb.toString());

            // The transient check comes first, so a transient alarm shows the transient text
            // whether or not it is active.
            if (alarm.isAlarmTransient())
            {
                myStatusValue.setText(myResourceBundle.getString("PAlarmView.Transient_Text"));
            }
            // Non transient alarms are shown as active or cleared
            else
            {
                myStatusValue.setText(alarm.isActive() ? myResourceBundle.getString("Common.Active_Text")
                                : myResourceBundle.getString("PAlarmDetailsView.Cleared_Text"));
            }
            myStartedValue.setText(this.getFormattedTime(alarm.getTime()));

            // Only an inactive alarm has its clear time formatted. The same isActive flag picks
            // the status text above for non-transient alarms.
            if (!alarm.isActive())
            {
                myClearedValue.setText(this.getFormattedTime(alarm.getClearTime()));
            }
            else
            {
                // Active alarms show no clear time
                myClearedValue.setText("");
            }
            // Only Help is enabled here. The Source button's enabled state changes only through
            // setShowSourceEnabled and resetViewToDefault.
            myHelpButton.setEnabled(true);
            this.repaint();
        }
        else
        {
            // Blanks the texts and disables both buttons. myAlarmEntry has already been set to
            // null above.
            this.resetViewToDefault();
        }
        // Runs for null and non-null alarms alike, restoring the visibility last passed to
        // setShowSourceVisible.
        mySourceButton.setVisible(myShowSourceVisible);

        // Fit the scroll pane width to the details panel
        myDetailsPanel.revalidate();
        // revalidate runs first so the preferred width reflects the new label texts. Example: a
        // 300-pixel panel with a visible 15-pixel vertical bar gives 315. The preferred height
        // stays 25.
        int width = myDetailsPanel.getPreferredSize().width;
        JScrollBar bar = myScrollPane.getVerticalScrollBar();
        if (bar.isVisible())
        {
            width = width + bar.getWidth();
        }
        myScrollPane.setPreferredSize(new Dimension(width, 25));

        this.repaint();
    }

    /**
     * Reset details view to default state
     */
    public void resetViewToDefault()
    {
        // The additional-info label is not touched here.
        myStatusValue.setText("");
        myCodeValue.setText("");
        myStartedValue.setText("");
        myClearedValue.setText("");
        mySourceButton.setEnabled(false);
        myHelpButton.setEnabled(false);
        this.repaint();
    }

    /**
     * Releases the controller reference
     */
    public void disposeWindow()
    {
        // The view stays usable afterwards; button clicks just do nothing until
        // setParentController supplies a new controller.
        myController = null;
    }

    /**
     * Method for setting visibility of source button
     * 
     * @param show boolean if button shows or not
     */
    public void setShowSourceVisible(boolean show)
    {
        // Sets both the stored flag and the button itself, so the change shows at once and
        // survives later refreshes.
        myShowSourceVisible = show;
        mySourceButton.setVisible(show);
    }

    /**
     * Method for setting source button enabled or not
     * 
     * @param enable boolean if button is enabled or not
     */
    public void setShowSourceEnabled(boolean enable)
    {
        mySourceButton.setEnabled(enable);
    }

    /**
     * Builds up user interface
     */
    protected void buildUI()
    {
        this.setLayout(new BorderLayout());

        // An inner panel holds the scroll pane in its centre and the button bar at its bottom.
        JPanel detailsPanel = new JPanel();
        detailsPanel.setLayout(new BorderLayout());

        myDetailsPanel = this.createDetailsArea();
        // Added after all detail rows, so the filler panel sits below them.
        this.addGhostPanel(myDetailsPanel);

        // Add area to scroll pane
        myScrollPane = new JScrollPane(myDetailsPanel);

        // Add empty border to viewport
        myScrollPane.setViewportBorder(BorderFactory.createEmptyBorder());

        // Set initial preferred size of view
        myScrollPane.setPreferredSize(new Dimension(150, 25));

        // Scroll bars appear only when the details panel outgrows the view. refreshView then
        // widens the preferred size to make room for the vertical bar.
        myScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        myScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

        detailsPanel.add(myScrollPane, BorderLayout.CENTER);
        detailsPanel.add(this.createButtonPanel(), BorderLayout.SOUTH);
        this.add(detailsPanel);
    }

    /**
     * Changes parent controller
     */
    protected void setParentController(PAlarmDetailsController parent)
    {
        myController = parent;
    }

    /**
     * Creates alarm details view button panel
     * 
     * @return buttonPanel JPanel with buttons
     */
    protected JPanel createButtonPanel()
    {
        JPanel buttonPanel = new JPanel(new RowAlignLayout());

        myHelpButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // A click after disposeWindow is ignored rather than failing.
                if (myController != null)
                {
                    myController.helpRequested(myAlarmEntry);
                }
            }
        });
        // Reset the helpListenerSet client property and refresh the button UI
		myHelpButton.putClientProperty("helpListenerSet", false);
		myHelpButton.updateUI();
        myHelpButton.setToolTipText(myResourceBundle.getString("PAlarmDetailsView.Help_ToolTipText"));
        // Disabled until refreshView receives a non-null alarm.
        myHelpButton.setEnabled(false);
        buttonPanel.add(myHelpButton);

        // Create Source button and name it.
        mySourceButton.setName("PAlarmDetailsView.SourceButton");
        mySourceButton.setText(myResourceBundle.getString("PAlarmDetailsView.Source_Text"));
        mySourceButton.setToolTipText(myResourceBundle.getString("PAlarmDetailsView.SourceEnabled_ToolTipText"));
        mySourceButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Both the alarm and the controller must be present, so a click with no alarm
                // shown makes no request.
                if (myAlarmEntry != null && myController != null)
                {
                    myController.alarmSourceRequest(myAlarmEntry);
                }
            }
        });

        mySourceButton.setEnabled(false);
        // Going through the setter also sets myShowSourceVisible to false, so later refreshes keep
        // the button hidden until asked.
        setShowSourceVisible(false);
        buttonPanel.add(mySourceButton, BorderLayout.WEST);

        buttonPanel.putClientProperty("panelType", ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
        buttonPanel.setBorder(PBorderFactory.getButtonBarBorder());

        return buttonPanel;
    }

    /**
     * Creates alarm details view details area
     * 
     * @return area View area
     */
    protected JPanel createDetailsArea()
    {

        JPanel area = new JPanel();
        area.setLayout(new GridBagLayout());
        ExtendedGridBagConstraints c = new ExtendedGridBagConstraints();

        // The "visibleLowerEdge" client property is set to false on the details area.
        area.putClientProperty("visibleLowerEdge", false);

        com.nokia.widgets.labels.PLabel label = com.nokia.widgets.labels.PLabel.createHeader();
        label.setText(myResourceBundle.getString("PAlarmDetailsView.Details_Text"));

        // The header takes the first cell, with larger top and bottom insets than the rows below.
        c.gridwidth = 1;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(20, 22, 12, 0);
        area.add(label, c);

        com.nokia.widgets.labels.PLabel alarmStatusLabel = new com.nokia.widgets.labels.PLabel();
        alarmStatusLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        alarmStatusLabel.setText(myResourceBundle.getString("PAlarmDetailsView.AlarmStatus_Text"));

        c.nextRow();
        // Each detail row pairs a caption with weightx 0 and a value label with weightx 1 that
        // fills horizontally, so extra width goes to the value column.
        c.weightx = 0.0;
        c.insets = new Insets(0, 22, 0, 0);
        area.add(alarmStatusLabel, c);

        // Auto tooltips are enabled on each value label.
        myStatusValue.setAutoTooltipEnabled(true);
        c.nextColumn();
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0, 5, 0, 12);
        area.add(myStatusValue, c);

        myStartedLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myStartedLabel.setText(myResourceBundle.getString("PAlarmDetailsView.AlarmStarted_Text"));

        c.nextRow();
        c.weightx = 0.0;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(0, 22, 0, 0);
        area.add(myStartedLabel, c);

        myStartedValue.setAutoTooltipEnabled(true);
        c.nextColumn();
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0, 5, 0, 12);
        area.add(myStartedValue, c);

        myClearedLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myClearedLabel.setText(myResourceBundle.getString("PAlarmDetailsView.AlarmCleared_Text"));

        c.nextRow();
        c.weightx = 0.0;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(0, 22, 0, 0);
        area.add(myClearedLabel, c);

        myClearedValue.setAutoTooltipEnabled(true);
        c.nextColumn();
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0, 5, 0, 12);
        area.add(myClearedValue, c);

        com.nokia.widgets.labels.PLabel repAlarm = PLabel.createSubHeader();
        c.insets = new Insets(12, 22, 0, 0);
        // A width of two cells lets the sub-header span both the caption and value columns.
        c.gridwidth = 2;
        repAlarm.setText(myResourceBundle.getString("PAlarmDetailsView.ReportedAlarm_Text"));

        c.nextRow();
        area.add(repAlarm, c);

        myCodeValue.setAutoTooltipEnabled(true);
        // The code-and-scope label gets its own row, and no caption precedes it.
        c.nextRow();
        c.weightx = 1.0;
        c.insets = new Insets(0, 22, 0, 12);
        area.add(myCodeValue, c);

        myAdditionalInfoText.setAutoTooltipEnabled(true);
        c.nextRow();
        c.weightx = 1.0;
        c.insets = new Insets(0, 9, 0, 12);

        // This label is laid out but never filled by refreshView.
        area.add(myAdditionalInfoText, c);

        return area;
    }

    /**
     * It keeps panel with header texts together at top
     */
    protected void addGhostPanel(JPanel panel)
    {
        GridBagConstraints c = new GridBagConstraints();
        JPanel ghostPanel = new JPanel();
        ghostPanel.setOpaque(false);
        c.gridx = 0;
        // -1 is GridBagConstraints.RELATIVE, which puts the filler below the components already
        // added.
        c.gridy = -1;
        c.gridwidth = 2;
        c.gridheight = 1;
        c.weightx = 1.0;
        // The filler's weighty of 1 takes all extra vertical space, pushing the detail rows to the
        // top of the scrolled area.
        c.weighty = 1.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(0, 0, 0, 0);
        panel.add(ghostPanel, c);

    }

    /**
     * Returns is source view showed
     * 
     * @return isVisible boolean
     */
    protected boolean isShowSourceVisible()
    {
        // Reports the button's actual state, which setShowSourceVisible and refreshView keep in
        // line with myShowSourceVisible.
        return mySourceButton.isVisible();
    }

    /**
     * Returns is "Source" button enabled
     * 
     * @return isEnabled boolean
     */
    protected boolean isShowSourceEnabled()
    {
        return mySourceButton.isEnabled();
    }

    /**
     * Formats time value to text
     * 
     * @param cal Time of alarm
     * @return formatted text date String format
     */
    private String getFormattedTime(Calendar cal)
    {
        // The result is the alarm timestamp, a space, then the GMT text for the same Calendar.
        // Both started and cleared times use this format.
        StringBuilder sb = new StringBuilder(String.valueOf(PAlarmUtils.getTimeStamp(cal)));

        sb.append(" ");
        sb.append(TimeZoneFormatter.formatGMTText(cal));
        return sb.toString();
    }
}
