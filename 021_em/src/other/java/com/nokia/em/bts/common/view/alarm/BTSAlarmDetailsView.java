/*
 * Provides an alarm details panel that shows status, start time, clear time, sub-unit number and
 * the reported alarm code in a two-column grid of labels and values. createDetailsArea builds the
 * panel and assigns the inherited value labels plus the sub-unit label. refreshView fills the
 * sub-unit number from the entry's SUB_UNIT_NUM property and then hands the entry to the
 * superclass, and resetViewToDefault clears it the same way, so both rely on createDetailsArea
 * having run first.
 */
package com.nokia.em.bts.common.view.alarm;

import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.alarmsview.PAlarmDetailsView;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.labels.PStaticLabel;
import com.jalsalor.widgets.layout.ExtendedGridBagConstraints;

import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public class BTSAlarmDetailsView extends PAlarmDetailsView {
    /**
     * One bundle is shared by all instances; it supplies both the superclass texts
     * ("PAlarmDetailsView.*") and this class's own sub-unit text.
     */
    private static final ResourceBundle theRB = I18n.getI18n().getBundle(BTSAlarmDetailsView.class);
    /**
     * Created in createDetailsArea and written only by refreshView and resetViewToDefault.
     */
    private PStaticLabel mySubUnitNumber;

    /**
     * Constructor
     */
    public BTSAlarmDetailsView() {
        super(null);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.poseidon.services.alarmsview.PAlarmDetailsView#createDetailsArea()
     */
    @Override
    protected JPanel createDetailsArea() {
        // Column 0 holds labels at natural width (weightx 0); column 1 holds values that stretch
        // horizontally (weightx 1) and take any extra width.
        JPanel detailsPanel = new JPanel();

        detailsPanel.setLayout(new GridBagLayout());
        ExtendedGridBagConstraints constraints = new ExtendedGridBagConstraints();

        // Invisible bottom line for two table view
        detailsPanel.putClientProperty("visibleLowerEdge", Boolean.FALSE); //$NON-NLS-1$

        PLabel detailsLabel = new PLabel();
        detailsLabel.setLabelType(ClientProperties.LABEL_TITLE);
        detailsLabel.setText(theRB.getString("PAlarmDetailsView.Details_Text"));
        // The title has a 12-pixel inset at the top, left and bottom to separate it from the panel
        // edge and from the first row.
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.anchor = constraints.NORTHWEST;
        constraints.fill = constraints.NONE;
        constraints.insets = new Insets(12, 12, 12, 0);
        detailsPanel.add(detailsLabel, constraints);

        PLabel statusLabel = new PLabel();
        statusLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        statusLabel.setText(theRB.getString("PAlarmDetailsView.AlarmStatus_Text"));
        // The same constraints object is reused for every cell, so each label must reset weightx,
        // and from the second row on fill, because the preceding value cell left them at 1.0 and
        // HORIZONTAL.
        constraints.nextRow();
        constraints.weightx = 0;
        // The 12-pixel left inset lines the labels up with the title.
        constraints.insets = new Insets(0, 12, 0, 0);
        detailsPanel.add(statusLabel, constraints);

        myStatusValue = new PStaticLabel();
        myStatusValue.setAutoTooltipEnabled(true);

        // The 5-pixel left inset separates the value from its label, and the 12-pixel right inset
        // mirrors the left margin.
        constraints.nextColumn();
        constraints.weightx = 1.0;
        constraints.fill = constraints.HORIZONTAL;
        constraints.insets = new Insets(0, 5, 0, 12);
        detailsPanel.add(myStatusValue, constraints);

        PLabel startedLabel = new PLabel();
        startedLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        startedLabel.setText(theRB.getString("PAlarmDetailsView.AlarmStarted_Text"));
        // fill goes back to NONE because the status value cell left it at HORIZONTAL.
        constraints.nextRow();
        constraints.weightx = 0;
        constraints.fill = constraints.NONE;
        constraints.insets = new Insets(0, 12, 0, 0);
        detailsPanel.add(startedLabel, constraints);

        myStartedValue = new PStaticLabel();
        myStartedValue.setAutoTooltipEnabled(true);

        constraints.nextColumn();
        constraints.weightx = 1.0;
        constraints.fill = constraints.HORIZONTAL;
        constraints.insets = new Insets(0, 5, 0, 12);
        detailsPanel.add(myStartedValue, constraints);

        PLabel clearedLabel = new PLabel();
        clearedLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        clearedLabel.setText(theRB.getString("PAlarmDetailsView.AlarmCleared_Text"));
        constraints.nextRow();
        constraints.weightx = 0;
        constraints.fill = constraints.NONE;
        constraints.insets = new Insets(0, 12, 0, 0);
        detailsPanel.add(clearedLabel, constraints);

        myClearedValue = new PStaticLabel();
        myClearedValue.setAutoTooltipEnabled(true);

        constraints.nextColumn();
        constraints.weightx = 1.0;
        constraints.fill = constraints.HORIZONTAL;
        constraints.insets = new Insets(0, 5, 0, 12);
        detailsPanel.add(myClearedValue, constraints);
        
        // The sub-unit row is added after the three standard rows, and only this class fills its
        // value.
        PLabel subUnitNumberLabel = new PLabel();
        subUnitNumberLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        subUnitNumberLabel.setText(theRB.getString("BTSAlarmDetailsView.SubUnitNumber_Text"));
        constraints.nextRow();
        constraints.weightx = 0;
        constraints.fill = constraints.NONE;
        constraints.insets = new Insets(0, 12, 0, 0);
        detailsPanel.add(subUnitNumberLabel, constraints);

        mySubUnitNumber = new PStaticLabel();
        mySubUnitNumber.setAutoTooltipEnabled(true);

        constraints.nextColumn();
        constraints.weightx = 1.0;
        constraints.fill = constraints.HORIZONTAL;
        constraints.insets = new Insets(0, 5, 0, 12);
        detailsPanel.add(mySubUnitNumber, constraints);
        
        // The title's 12-pixel top inset leaves one line of space below the detail rows.
        PLabel reportedAlarmLabel = new PLabel();
        reportedAlarmLabel.setLabelType(ClientProperties.LABEL_TITLE);
        constraints.insets = new Insets(12, 12, 0, 0); //one normal line distance from details
        // Spanning both columns lets the title, and the code value that inherits this width, use
        // the full panel width.
        constraints.gridwidth = 2;
        reportedAlarmLabel.setText(theRB.getString("PAlarmDetailsView.ReportedAlarm_Text"));
        constraints.nextRow();
        detailsPanel.add(reportedAlarmLabel, constraints);

        // Still uses gridwidth 2 and horizontal fill from the title, so the code takes a
        // full-width row; the 9-pixel left inset sets it slightly left of the title's 12.
        myCodeValue = new PStaticLabel();
        myCodeValue.setAutoTooltipEnabled(true);
        constraints.nextRow();
        constraints.weightx = 1.0;
        constraints.insets = new Insets(0, 9, 0, 12);
        detailsPanel.add(myCodeValue, constraints);

        return detailsPanel;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.poseidon.services.alarmsview.PAlarmDetailsView#refreshView
     * (com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry)
     */
    @Override
    public void refreshView(PAlarmEntry theAlarmEntry) {
        // A missing property shows as an empty string; a present one is cast to String, so any
        // other type fails here before the superclass refresh runs.
        mySubUnitNumber.setText(theAlarmEntry.get(AlarmMediator.SUB_UNIT_NUM) != null ? (String) theAlarmEntry.get(AlarmMediator.SUB_UNIT_NUM) : "");
        super.refreshView(theAlarmEntry);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.poseidon.services.alarmsview.PAlarmDetailsView#resetViewToDefault ()
     */
    @Override
    public void resetViewToDefault() {
        // Clears the extra row before the superclass resets its own fields.
        mySubUnitNumber.setText("");
        super.resetViewToDefault();
    }
}
