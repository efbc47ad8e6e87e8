/*
 * Shows the details of one selected alarm, adding TRS rows for alarm code, alarm type and reported
 * scope to the base alarm details view. createDetailsArea builds a two-column grid of label and
 * value pairs and starts those TRS rows hidden. refreshView shows them only when the alarm code
 * begins with the TRS prefix and the row's text is non-empty. The type text comes from the model
 * entry that the mediator maps the GUI entry to, and the show-source state follows the
 * configure-source action from the factory. disposeWindow drops the mediator and bundle, so
 * refreshView must not run after it.
 */
package com.nokia.em.bts.trs.gui.alarm;

import com.nokia.em.bts.trs.model.alarm.AlarmEntry;
import com.nokia.em.bts.trs.util.AbstractActionFactory;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.alarmsview.PAlarmDetailsView;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.labels.PStaticLabel;
import com.jalsalor.widgets.layout.ExtendedGridBagConstraints;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 *  Alarm details view.
 */
public class EmAlarmDetailsView extends PAlarmDetailsView
{

    /**
     * Leading character of the decimal alarm code that marks a TRS alarm: code 6123 gives "6123",
     * which matches, while 7001 and -6 do not.
     */
    private static final String TRS_ALARM_PREFIX = "6";

    private EmAlarmMediator myMediator;

    /**
     * Filled in refreshView with the localized type text of the mapped model entry.
     */
    protected PStaticLabel myTypeValue;
    private ResourceBundle myResourceBundle;
    /**
     * Looked up by the key "ConfigureAlarmSourceAction" in the constructor and again on every
     * refresh.
     */
    private AbstractActionFactory myActionFactory;

    private PLabel myTypeLabel;
    private PLabel myCodeLabel;
    /**
     * Holds the fixed scope text from the bundle and is shown or hidden together with the alarm
     * code row.
     */
    private PStaticLabel myReportedValue;
    /**
     * Constructor.
     * 
     * @param aMediator  Alarm mediator.
     */
    public EmAlarmDetailsView(EmAlarmMediator aMediator, ResourceBundle aBundle, AbstractActionFactory alarmActionFactory)
    {
        super(null);
        myMediator = aMediator;
        myResourceBundle = aBundle;
        myActionFactory = alarmActionFactory;
        // The source button runs the configure-source action, and refreshView later copies that
        // action's enabled state to the show-source setting.
        mySourceButton.setAction(myActionFactory.get("ConfigureAlarmSourceAction"));
    }
    
    
    public void refreshView(PAlarmEntry anEntry)
    {
       //show or hide certain fields
       boolean isTRSAlarm = String.valueOf(anEntry.getAlarmCode()).startsWith(TRS_ALARM_PREFIX);
       
       // The labels exist only after createDetailsArea has run; until then the visibility step is
       // skipped.
       if ( myTypeLabel != null && myCodeLabel != null ) {
          boolean isAlarmTypeVisible = (!myTypeValue.getText().isEmpty());
          myTypeLabel.setVisible( isTRSAlarm && isAlarmTypeVisible );
          myTypeValue.setVisible( isTRSAlarm && isAlarmTypeVisible );
          
          boolean isAlarmCodeVisible = (!myCodeValue.getText().isEmpty()); 
          myCodeLabel.setVisible( isTRSAlarm && isAlarmCodeVisible );
          myCodeValue.setVisible( isTRSAlarm && isAlarmCodeVisible );
          // The reported scope row has no text check of its own and follows the alarm code row's
          // visibility.
          myReportedValue.setVisible( isTRSAlarm && isAlarmCodeVisible );
       }
       
       // Null when the GUI entry was not added through the mediator's maps; the type label then
       // keeps its earlier text.
       AlarmEntry modelAlarmEntry = myMediator.mapGuiEntryToModelEntry(anEntry);
       if ( modelAlarmEntry != null ) {
           myTypeValue.setText(GuiHelper.getAlarmTypeText(modelAlarmEntry.getType(), myResourceBundle));
       }
       
       // The same bundle string is written on every refresh, whatever the entry.
       myReportedValue.setText(myResourceBundle.getString("EmAlarmDetailsView.AlarmScope_Text"));

       super.refreshView(anEntry);

       // Re-read on each refresh, so the show-source state follows the action's current enabled
       // flag.
       setShowSourceEnabled( myActionFactory.get("ConfigureAlarmSourceAction").isEnabled() );
    }
    
    /**
     *  @see com.nokia.em.poseidon.frameworks.panel.IPoseidonPanel#disposeWindow()
     */
    public void disposeWindow()
    {
        // After these are cleared, refreshView would fail when it reaches the mediator lookup.
        myMediator = null;
        myResourceBundle = null;
        super.disposeWindow();
    }

    /**
     * Creates the area of the detail view where the alarm details are shown. This
     * method overrides the same method from the base class. 
     * 
     * @return  Panel where the alarm details should be shown, not <code>null</code>.
     */
    protected JPanel createDetailsArea()
    {
        // The panel returned by the base class is discarded; the panel built below is used in its
        // place.
        super.createDetailsArea();
        PLabel label;
        ExtendedGridBagConstraints constraints;
        // This bundle is looked up for this class and supplies both the "PAlarmDetailsView" and
        // "EmAlarmDetailsView" keys, separately from the bundle passed to the constructor.
        ResourceBundle bundle = I18n.getI18n().getBundle(this.getClass());
        
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        constraints = new ExtendedGridBagConstraints();
        
        panel.putClientProperty("visibleLowerEdge", Boolean.FALSE);
        
        /* Add details title */
        PLabel detailsTitle = new PLabel();
        detailsTitle.setLabelType(ClientProperties.LABEL_TITLE);
        detailsTitle.setText(bundle.getString("PAlarmDetailsView.Details_Text"));
        
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        // Insets of 12 on the top, left and bottom set the title apart from the rows below it.
        constraints.insets = new Insets(12, 12, 12, 0);
        
        panel.add(detailsTitle, constraints);
        
        /* Adding label for alarm status */ // ALARM_STATUS
        label = new PLabel();
        label.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        label.setText(bundle.getString("PAlarmDetailsView.AlarmStatus_Text"));        //alarm status item

        constraints.nextRow();
        // Every label cell uses weight 0, no fill and a left inset of 12. Every value cell uses
        // weight 1, horizontal fill and insets of 5 left and 12 right, so the value column takes
        // all extra width.
        constraints.weightx = 0.0;
        constraints.insets = new Insets(0, 12, 0, 0);
        
        panel.add(label, constraints);
        
               
        /* Adding value for alarm status */
        myStatusValue = new PStaticLabel();
        myStatusValue.setAutoTooltipEnabled(true);
        
        constraints.nextColumn();
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(0, 5, 0, 12);
        
        panel.add(myStatusValue, constraints);

        /* Adding label for alarm started */
        label = new PLabel();
        label.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        label.setText(bundle.getString("PAlarmDetailsView.AlarmStarted_Text"));

        constraints.nextRow();
        constraints.weightx = 0.0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(0, 12, 0, 0);
        
        panel.add(label, constraints);
        
        /* Adding value for alarm started */
        myStartedValue = new PStaticLabel();
        myStartedValue.setAutoTooltipEnabled(true);
        
        constraints.nextColumn();
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(0, 5, 0, 12);
        
        panel.add(myStartedValue, constraints);
        
        /* Adding label for alarm cleared */
        label = new PLabel();
        label.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        label.setText(bundle.getString("PAlarmDetailsView.AlarmCleared_Text"));

        constraints.nextRow();
        constraints.weightx = 0.0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(0, 12, 0, 0);
        
        panel.add(label, constraints);
        
        /* Adding value for alarm cleared */
        myClearedValue = new PStaticLabel();
        myClearedValue.setAutoTooltipEnabled(true);
        
        constraints.nextColumn();
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(0, 5, 0, 12);
        
        panel.add(myClearedValue, constraints);
        
        /* Adding label for alarm code */
        myCodeLabel = new PLabel();
        myCodeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myCodeLabel.setText(bundle.getString("EmAlarmDetailsView.AlarmCode_Text"));

        constraints.nextRow();
        constraints.weightx = 0.0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(0, 12, 0, 0);
        
        panel.add(myCodeLabel, constraints);
        
        /* Adding value for alarm code */
        myCodeValue = new PStaticLabel();
        myCodeValue.setAutoTooltipEnabled(true);
        
        constraints.nextColumn();
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(0, 5, 0, 12);
        
        panel.add(myCodeValue, constraints);
        
        /* Adding label for alarm type */
        myTypeLabel = new PLabel();
        myTypeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myTypeLabel.setText(bundle.getString("EmAlarmDetailsView.AlarmType_Text"));

        // The type row is placed by absolute cell, column 0 and row 6, with every other constraint
        // field reset, so its position does not rely on the fields left by the earlier nextRow and
        // nextColumn calls.
        constraints.gridx = 0;
        constraints.gridy = 6;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(0, 12, 0, 0);
        
        panel.add(myTypeLabel, constraints);
        
        
        /* Adding value for alarm type */
        myTypeValue = new PStaticLabel();
        myTypeValue.setAutoTooltipEnabled(true);
        
        // The value cell sits next to the type label in row 6 and uses the same value-column
        // settings as the other rows.
        constraints.gridx = 1;
        constraints.gridy = 6;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(0, 5, 0, 12);
        
        panel.add(myTypeValue, constraints);
        
        /* Add Reported alarm title */
        PLabel reportedLabel = new PLabel();
        reportedLabel.setLabelType(ClientProperties.LABEL_TITLE);
        // The top inset of 12 separates the reported section. The width of 2 lets the title span
        // both columns, and it stays set for the reported value added below.
        constraints.insets = new Insets(12, 12, 0, 0);
        constraints.gridwidth = 2;
        reportedLabel.setText(bundle.getString("PAlarmDetailsView.ReportedAlarm_Text"));
        // new row
        constraints.nextRow();
        panel.add(reportedLabel, constraints);
        
        // new alarm scope value
        myReportedValue = new PStaticLabel();
        myReportedValue.setAutoTooltipEnabled(true);
        
        constraints.nextRow();
        constraints.weightx = 1.0;
        // The reported value spans both columns with a left inset of 9, set apart from both the
        // label and value columns.
        constraints.insets = new Insets(0, 9, 0, 12);        
        panel.add(myReportedValue, constraints);
          
        // Every TRS-specific row starts hidden, and only refreshView makes these rows visible.
        myTypeLabel.setVisible(false);
        myTypeValue.setVisible(false);
        myCodeLabel.setVisible(false);
        myCodeValue.setVisible(false);
        myReportedValue.setVisible(false);
        
        return panel;
    }
    
    protected void addGhostPanel(PPanel aPanel) {
      super.addGhostPanel(aPanel);    
    } 
    
}
