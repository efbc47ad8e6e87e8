/*
 * Swing panel that shows the details of one alarm: status, start and clear times, code with scope,
 * optional additional information, and help and source buttons. The constructor creates the label
 * and button fields before calling buildUI, because createDetailsArea and createButtonPanel place
 * and configure those same instances. refreshView fills the labels from an entry or clears them
 * for null, after telling the controller. The button listeners read the entry stored by the last
 * refreshView and forward it to the controller, and do nothing once disposeWindow has cleared it.
 * The source button's visible and enabled flags are kept in fields so that refreshView can reapply
 * them after each update.
 */
package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmUtils;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.ClientProperties;
import com.jalsalor.widgets.PBorderFactory;
import com.jalsalor.widgets.buttons.PHelpButton;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.labels.PStaticLabel;
import com.jalsalor.widgets.layout.ExtendedGridBagConstraints;
import com.nokia.widgets.layout.RowAlignLayout;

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
import javax.swing.JScrollPane;

/**
 * The alarm details view.
 */
public class PAlarmDetailsView extends JPanel
{
    // Alarm details view controller.
    private PAlarmDetailsController myController = null;
    // Resource bundle.
    private ResourceBundle myResourceBundle = null;
    
    protected PStaticLabel myCodeValue;    
    protected PStaticLabel myStatusValue;
    protected PStaticLabel myStartedValue;
    protected PStaticLabel myClearedValue;
    protected com.nokia.widgets.labels.PLabel myStartedLabel;
    protected com.nokia.widgets.labels.PLabel myClearedLabel;
    protected com.nokia.widgets.labels.PLabel myAddtionalInfoTitleLabel;
    
    protected PHelpButton myHelpButton;
    
    protected JButton mySourceButton;
    
    // Reference to the alarm entry (can be null).
    private PAlarmEntry myAlarmEntry =  null;
    
    // Details panel.
    private JPanel myDetailsPanel = null;
    // Scroll pane for details panel.
    private JScrollPane myScrollPane = null;

    /**
     * Remembered flags, reapplied by refreshView; the enabled flag is reapplied only when a
     * non-null entry is shown.
     */
    private boolean myShowSourceVisible = false;
    private boolean myShowSourceEnabled = false;

    protected PLabel myAddtionalInfoLabel;
    protected PStaticLabel myAdditionalInfoText;
    
    /*
     * Public Methods
     */
    
    /**
     * Construct an alarm details view.
     * @param controller the details view controller.
     */
    public PAlarmDetailsView(PAlarmDetailsController controller)
    {
        myController = controller;
        // The runtime class is passed, so a subclass instance looks up the bundle for its own
        // class.
        myResourceBundle = I18n.getI18n().getBundle(this.getClass());
        
        myStatusValue = new PStaticLabel();
        myStartedValue = new PStaticLabel();
        myClearedValue = new PStaticLabel();
        myCodeValue = new PStaticLabel();
        
        myAddtionalInfoLabel = new PLabel();
        myStartedLabel = new com.nokia.widgets.labels.PLabel();
        myClearedLabel = new com.nokia.widgets.labels.PLabel();
        myAddtionalInfoTitleLabel = new com.nokia.widgets.labels.PLabel();
        myAdditionalInfoText = new PStaticLabel();
        
        myHelpButton = new PHelpButton();
        // All widgets must exist at this point, because buildUI adds them to panels and sets their
        // label types, tooltips and listeners.
        mySourceButton = new JButton();

        // Build the gui.
        buildUI();
    }
    
    /**
     * Refresh the details view.
     * @param entry a <code>PAlarmEntry</code>, can be null.
     */
    public void refreshView(PAlarmEntry entry)
    {
        // Stored before any branching so the help and source listeners always act on the latest
        // entry; after a null refresh, help passes null and source does nothing.
        myAlarmEntry = entry;

        // Fill the details view.
        if (null != entry)
        {
            myController.changeAlarmDetailsView(entry);
            
            // Code and scope are joined by a single space, so code 7 with scope X shows as "7 X".
            myCodeValue.setText(entry.getAlarmCode() + " " + entry.getAlarmScope());
            
            // Transient wins over the active/cleared distinction, so a transient alarm never shows
            // Active or Cleared.
            if (entry.isAlarmTransient())
                myStatusValue.setText(myResourceBundle.getString("PAlarmView.Transient_Text"));
            else
                myStatusValue.setText(entry.isActive() ? myResourceBundle.getString("Common.Active_Text") : myResourceBundle.getString("PAlarmDetailsView.Cleared_Text"));
            
            myStartedValue.setText(getFormattedTime(entry.getTime()));
            
            // Only an inactive alarm has a clear time shown; for an active one the label is
            // blanked so a previous alarm's value does not remain.
            if (!entry.isActive())
                myClearedValue.setText(getFormattedTime(entry.getClearTime()));
            else
                myClearedValue.setText("");
            
            // The section is shown only for non-null, non-empty text; an empty string hides it
            // just like null.
            if (entry.getAdditionalInformation() != null && entry.getAdditionalInformation().length() > 0)
            {
                showAdditionalInfomation(entry);
            }
            else
            {
                hideAdditionalInformation();
            }
            
            myHelpButton.setEnabled(true);
            // Uses the remembered flag, not the button's current state, because resetViewToDefault
            // may have disabled the button.
            mySourceButton.setEnabled(myShowSourceEnabled);
            
            repaint();
        }
        else
        {
            resetViewToDefault();
        }
       
        // Applied in both branches, so visibility follows setShowSourceVisible even when the view
        // is reset.
        mySourceButton.setVisible(myShowSourceVisible);

        // Revalidating first makes the preferred width reflect the new texts before it is copied
        // to the scroll pane.
        myDetailsPanel.revalidate();
        
        // The width tracks the details content while the height stays at 25, replacing the 150 by
        // 25 set in buildUI.
        myScrollPane.setPreferredSize(new Dimension(myDetailsPanel.getPreferredSize().width, 25));
        
        repaint();
    }
    
    private void showAdditionalInfomation(PAlarmEntry entry)
    {
        myAdditionalInfoText.setText(entry.getAdditionalInformation());
        myAddtionalInfoLabel.setVisible(true);
        myAdditionalInfoText.setVisible(true);
    }
    
    /**
     * Blanks the values and disables the source button. It leaves the stored entry, the help
     * button and the remembered source flags unchanged.
     */
    public void resetViewToDefault()
    {
        myStatusValue.setText("");
        myCodeValue.setText("");
        myStartedValue.setText("");
        myClearedValue.setText("");
        
        hideAdditionalInformation();
        
        mySourceButton.setEnabled(false);
        
        repaint();
    }
    
    private void hideAdditionalInformation()
    {
        myAddtionalInfoLabel.setVisible(false);
        myAdditionalInfoText.setVisible(false);
        // The text is cleared as well as hidden, so re-showing the section never displays stale
        // information.
        myAdditionalInfoText.setText("");
    }
    
    /**
     * Dispose window.
     */
    public void disposeWindow()
    {
        // Both button listeners check for a null controller, so after this call clicks are
        // ignored.
        myController = null;
    }
    
    /**
     * Set the visibility of the source button.
     */
    public void setShowSourceVisible(boolean visible)
    {
        // Stored so that refreshView, which always resets visibility, keeps the requested state.
        myShowSourceVisible = visible;
        
        mySourceButton.setVisible(visible);
    }
    
    /**
     * Set the enabled state of the source button.
     */    
    public void setShowSourceEnabled(boolean enabled)
    {
        // The flag takes effect again on the next refreshView with a non-null entry.
        myShowSourceEnabled = enabled;
        
        mySourceButton.setEnabled(enabled);
    }
    
    /*
     * Protected Methods.
     */
    
    /**
     * Basic UI setup.
     */
    protected void buildUI()
    {
        // Nesting: the details panel sits in an inner scroll pane that scrolls only vertically,
        // with the button bar below it. Both sit in an outer scroll pane that scrolls only
        // horizontally.
        setLayout(new BorderLayout());
        
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        
        myDetailsPanel = createDetailsArea();
        // Added after all detail rows so it lands below them and absorbs spare height, keeping the
        // rows at the top.
        addGhostPanel(myDetailsPanel);
        
        myScrollPane = new JScrollPane(myDetailsPanel);
        myScrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
        myScrollPane.setPreferredSize(new Dimension(150, 25));
        myScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        myScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        
        panel.add(myScrollPane, BorderLayout.CENTER);
        panel.add(createButtonPanel(), BorderLayout.SOUTH);
        
        JScrollPane mainScrollPane = new JScrollPane(panel);
        mainScrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
        // A small preferred size lets the surrounding layout shrink the view; the outer pane then
        // scrolls horizontally as needed.
        mainScrollPane.setPreferredSize(new Dimension(75, 75));
        mainScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        mainScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        
        add(mainScrollPane);        
    }
    
    protected void setParentController(PAlarmDetailsController controller)
    {
        myController = controller;
    }
    
    /**
     * Create the button panel.
     * @return a JPanel.
     */
    protected JPanel createButtonPanel()
    {
        JPanel panel = new JPanel(new RowAlignLayout());
        ((RowAlignLayout) panel.getLayout()).setVMargin(6);
        
        // Forwards whatever entry the last refreshView stored, which may be null.
        myHelpButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {                
                if (myController != null)
                {
                    myController.helpRequested(myAlarmEntry);
                }
            }
        });
        
        myHelpButton.putClientProperty("helpListenerSet", false);
        // updateUI reinstalls the look-and-feel delegate, which can then see the client property
        // set just before.
        myHelpButton.updateUI();
        myHelpButton.setToolTipText(myResourceBundle.getString("PAlarmDetailsView.Help_ToolTipText"));
        
        panel.add(myHelpButton);
        
        // Create the source button.
        mySourceButton.setName("PAlarmDetailsView.SourceButton");
        mySourceButton.setText(myResourceBundle.getString("PAlarmDetailsView.Source_Text"));
        mySourceButton.setToolTipText(myResourceBundle.getString("PAlarmDetailsView.SourceEnabled_ToolTipText"));
        mySourceButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {                
                // A source request needs both a displayed entry and a live controller.
                if (null != myAlarmEntry)
                {
                    if (myController != null)
                    {
                        myController.alarmSourceRequest(myAlarmEntry);
                    }
                }
            }
        });
        mySourceButton.setEnabled(false);
        // Goes through the setter so the remembered visibility flag also starts as false.
        setShowSourceVisible(false);
        panel.add(mySourceButton, BorderLayout.WEST);

        // Setup panel,
        panel.putClientProperty("panelType", ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
        panel.setBorder(PBorderFactory.getButtonBarBorder());        
        
        return panel;
    }   
    
    /**
     * Create the details area.
     * @return a JPanel.
     */
    protected JPanel createDetailsArea()
    {
        JPanel panel = new JPanel();
        
        panel.setLayout(new GridBagLayout());
        
        ExtendedGridBagConstraints constraints = new ExtendedGridBagConstraints();
        
        // The constraints object is reused for every row, so each field stays in force until
        // reassigned; that is why fill, weightx and insets are reset for each row.
        panel.putClientProperty("visibleLowerEdge", false);
        
        // Details ------------------------------------------------------
        PLabel detailsLabel = new PLabel();
        detailsLabel.setLabelType(ClientProperties.LABEL_TITLE);
        detailsLabel.setText(myResourceBundle.getString("PAlarmDetailsView.Details_Text"));
        
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        // Only the title row gets top and bottom insets of 12, separating it from the first data
        // row.
        constraints.insets = new Insets(12, 12, 12, 0);

        panel.add(detailsLabel, constraints);
        
        // Alarm Status        
        PLabel label = new PLabel();
        label.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        label.setText(myResourceBundle.getString("PAlarmDetailsView.AlarmStatus_Text"));

        constraints.nextRow();
        constraints.weightx = 0.0;
        // The label column has a left inset of 12 and no weight; the value column below gets
        // weight 1.0, a left inset of 5 and a right inset of 12, so values take the extra width.
        constraints.insets = new Insets(0, 12, 0 , 0);

        panel.add(label, constraints);        
        
        myStatusValue.setAutoTooltipEnabled(true);
        constraints.nextColumn();
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(0, 5, 0 , 12);

        panel.add(myStatusValue, constraints);
        
        // Alarm Started
        label = new PLabel();
        label.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        label.setText(myResourceBundle.getString("PAlarmDetailsView.AlarmStarted_Text"));
        
        constraints.nextRow();
        constraints.weightx = 0.0;
        // Reset to NONE because the previous value cell left fill at HORIZONTAL.
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(0, 12, 0 , 0);

        panel.add(label, constraints);        
        
        myStartedValue.setAutoTooltipEnabled(true);
        constraints.nextColumn();
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(0, 5, 0 , 12);

        panel.add(myStartedValue, constraints);
        
        // Alarm Cleared
        label = new PLabel();
        label.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        label.setText(myResourceBundle.getString("PAlarmDetailsView.AlarmCleared_Text"));
        
        constraints.nextRow();
        constraints.weightx = 0.0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(0, 12, 0 , 0);

        panel.add(label, constraints);        
        
        myClearedValue.setAutoTooltipEnabled(true);
        constraints.nextColumn();
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(0, 5, 0 , 12);


        panel.add(myClearedValue, constraints);
        
        // Reported alarm ----------------------------------
        PLabel reportedAlarmLabel = new PLabel();

        reportedAlarmLabel.setLabelType(ClientProperties.LABEL_TITLE);
        
        constraints.insets = new Insets(12, 12, 0 , 0);
        // A width of 2 makes the title span both columns. It stays 2 for the remaining rows, so
        // the code value and the additional info text also span the label column.
        constraints.gridwidth = 2;
        
        reportedAlarmLabel.setText(myResourceBundle.getString("PAlarmDetailsView.ReportedAlarm_Text"));
        
        constraints.nextRow();
        panel.add(reportedAlarmLabel, constraints);
        
        myCodeValue.setAutoTooltipEnabled(true);
        constraints.nextRow();
        constraints.weightx = 1.0;
        // The left inset of 9 instead of 12 applies only to these full-width value rows.
        constraints.insets = new Insets(0, 9, 0, 12);
        
        panel.add(myCodeValue, constraints);  
        
        myAddtionalInfoLabel.setLabelType(ClientProperties.LABEL_TITLE);
        
        constraints.insets = new Insets(12, 12, 0 , 0);
        constraints.gridwidth = 2;

        myAddtionalInfoLabel.setText(myResourceBundle.getString("PAlarmDetailsView.Addtional_Information"));
        
        constraints.nextRow();
        panel.add(myAddtionalInfoLabel, constraints);
        
        myAdditionalInfoText.setAutoTooltipEnabled(true);
        constraints.nextRow();
        constraints.weightx = 1.0;
        constraints.insets = new Insets(0, 9, 0, 12);
        
        panel.add(myAdditionalInfoText, constraints);  
        
        // Hidden from the start; refreshView shows the section only for entries with additional
        // information.
        hideAdditionalInformation();
        
        return panel;
    }

    /**
     * Add a ghost panel.
     * @param panel a JPanel.
     */
    protected void addGhostPanel(JPanel panel)
    {
        GridBagConstraints constraints = new GridBagConstraints();

        // Add ghost panel to always take up as much space as possible.
        JPanel ghostPanel = new JPanel();
        ghostPanel.setOpaque(false);

        constraints.gridx = 0;
        // With gridx fixed at 0, RELATIVE places the ghost panel in the row just below the last
        // component added, so it must be called after createDetailsArea.
        constraints.gridy = GridBagConstraints.RELATIVE;
        constraints.gridwidth = 2;
        constraints.gridheight = 1;

        constraints.weightx = 1.0;
        // Together with fill BOTH, this weight lets the ghost panel take the spare height of the
        // panel.
        constraints.weighty = 1.0;

        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(0, 0, 0, 0);

        panel.add(ghostPanel, constraints);
    }
    
    /**
     * Is the show source button visible?
     * @return true if visible.
     */
    protected boolean isShowSourceVisible()
    {
        // Reads the live button rather than the remembered flag. The two can differ after
        // resetViewToDefault, which disables the button without changing the flag.
        return mySourceButton.isVisible();
    }
    
    /**
     * Is the show source button enabled?
     * @return true if enabled.
     */    
    protected boolean isShowSourceEnabled()
    {
        return mySourceButton.isEnabled();
    }
    
    private String getFormattedTime(Calendar time)
    {
        String dstString = "";
        
        // The DST suffix is added only when the calendar's own time zone is in daylight time at
        // that instant. For example, a summer timestamp in a zone with daylight saving gets " "
        // plus the DST text, while a null time gets no suffix.
        if (null != time && time.getTimeZone().inDaylightTime(time.getTime()))
        {
            dstString = " " + myResourceBundle.getString("PAlarmView.Column.Time.DST_Text");
        }
        
        return PAlarmUtils.getTimeStamp(time) + dstString;
    }
}
