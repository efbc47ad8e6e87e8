/*
 * Shows the details of one alarm in a grid panel. createDetailsArea empties the panel it gets from
 * the base class and rebuilds it as rows of a caption and a value label. It creates the value
 * labels that refreshView later fills from a PAlarmEntry and that resetViewToDefault clears, so
 * those two methods need createDetailsArea to have run first. The status text depends on the
 * mediator's transient check and on the entry's active flag. Each localized caption is read from
 * the resource bundle and falls back to an English literal if the lookup throws.
 */
package com.nokia.em.bts.gui.common.view.alarm;

import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmUtils;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.alarmsview.PAlarmDetailsView;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.labels.PStaticLabel;
import com.jalsalor.widgets.layout.ExtendedGridBagConstraints;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Calendar;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Alarm details view
 * 
 */
public class BTSAlarmDetailsView extends PAlarmDetailsView
{
    /**
     * Asked by refreshView whether an entry is transient. disposeWindow sets it to null, so
     * refreshView with a non-null entry needs it to still be set.
     */
    private AlarmMediatorImpl myMediator;

    /**
     * Created in createDetailsArea and set by refreshView to the formatted start time, or to "-"
     * when the entry has no start time.
     */
    private PStaticLabel myStartTimeValue;

    /**
     * Same as the start time value, but filled from the entry's clear time.
     */
    private PStaticLabel myClearedTimeValue;

    /**
     * Created only when developer mode is on, so it stays null otherwise.
     */
    private PStaticLabel myFaultId;

    /**
     * Holds the text of the entry's SUB_UNIT_NUM attribute.
     */
    private PStaticLabel mySubunitNumber;

    private static Logger theLogger = Logger.getLogger( BTSAlarmDetailsView.class );
    /**
     * Appended to a timestamp when that instant falls in daylight saving time in the calendar's
     * own time zone.
     */
    private static final String DST_SUFFIX = " DST";

    /**
     * createDetailsArea looks the bundle up again before it builds the labels.
     */
    protected ResourceBundle myRB = I18n.getI18n().getBundle( this.getClass() );

    public BTSAlarmDetailsView( AlarmMediatorImpl mediator )
    {
        super( null );

        // Mediator
        myMediator = mediator;

        // Makes this view a focus cycle root, so keyboard focus traversal cycles among its own
        // components.
        setFocusCycleRoot( true );
    }

    /**
     * Refresh the view with the given alarm
     * 
     * @param entry Alarm
     */
    public void refreshView( PAlarmEntry entry )
    {
        // A null entry does not fill anything and clears the fields through resetViewToDefault.
        if ( entry != null )
        {
            // Refresh the common components
            super.refreshView( entry );

            String text = null;

            // The checks run in order, so a transient alarm shows the transient text even when it
            // is no longer active. Otherwise an inactive entry shows the cleared text, and any
            // other entry shows the active text.
            if ( myMediator.getTransientAlarm( entry ) == true )
            {
                // Any exception from the lookup, such as a missing key, is logged and replaced by
                // the English literal.
                try
                {
                    text = myRB.getString( "BTSAlarmDetailsView.Transient_Text" );
                }
                catch ( Exception e )
                {
                    // Fall back to hardcoded string if localized is unavailable
                    theLogger
                            .error( "BTSAlarmDetailsView : Missing string for Transient Alarm in resource bundle" );
                    text = "Transient";
                }
            }
            else if ( entry.isActive() == false )
            {
                try
                {
                    text = myRB.getString( "BTSAlarmDetailsView.Cleared_Text" );
                }
                catch ( Exception e )
                {
                    // Fall back to hardcoded string if localized is unavailable
                    theLogger.error( "BTSAlarmDetailsView : Missing string for Cleared Alarm in resource bundle" );
                    text = "Cleared";
                }
            }
            else
            {
                try
                {
                    text = myRB.getString( "BTSAlarmDetailsView.NotCleared_Text" );
                }
                catch ( Exception e )
                {
                    // Fall back to hardcoded string if localized is unavailable
                    theLogger.error( "BTSAlarmDetailsView : Missing string for Active Alarm in resource bundle" );
                    text = "Active";
                }
            }

            // myStatusValue and myCodeValue are not declared here, so they are inherited fields.
            // createDetailsArea replaces both with new labels.
            myStatusValue.setText( text );

            // The alarm code and the alarm scope are joined with one space. For example, code 7401
            // and scope "BTS" give "7401 BTS".
            myCodeValue.setText( String.valueOf( entry.getAlarmCode() ) + " " + entry.getAlarmScope() );

            Calendar calendar = entry.getTime();
            // The calendar is applied to the shared PAlarmUtils date format before the null check
            // and before the timestamp is built.
            PAlarmUtils.getDateFormat().setCalendar( calendar );
            if ( calendar != null )
            {
                String timeZoneSufix = "";
                // For example, a July time in a zone that uses summer time shows the timestamp
                // followed by " DST", and a January time in the same zone shows no suffix.
                if ( calendar.getTimeZone().inDaylightTime( calendar.getTime() ) == true )
                {
                    timeZoneSufix = DST_SUFFIX;
                }
                myStartTimeValue.setText( PAlarmUtils.getTimeStamp( calendar ) + timeZoneSufix );
            }
            else
            {
                // A missing start time shows "-", whereas resetViewToDefault leaves the field
                // empty.
                myStartTimeValue.setText( "-" );
            }

            // The same steps are repeated for the clear time. A null clear time shows "-".
            calendar = entry.getClearTime();
            PAlarmUtils.getDateFormat().setCalendar( calendar );
            if ( calendar != null )
            {
                String timeZoneSufix = "";
                if ( calendar.getTimeZone().inDaylightTime( calendar.getTime() ) == true )
                {
                    timeZoneSufix = DST_SUFFIX;
                }
                myClearedTimeValue.setText( PAlarmUtils.getTimeStamp( calendar ) + timeZoneSufix );
            }
            else
            {
                myClearedTimeValue.setText( "-" );
            }

            // Shows the string form of the entry's SUB_UNIT_NUM attribute.
            mySubunitNumber.setText( entry.get( "SUB_UNIT_NUM" ).toString() );

            // Refresh all changes to UI
            this.repaint();
        } // if ( entry != null )
        else
        {
            // With no entry, every field goes back to its default.
            resetViewToDefault();
        }
    }

    /**
     * Reset the view back to default
     */
    public void resetViewToDefault()
    {
        // Clears only the labels this subclass declares. The inherited fields are left to
        // super.resetViewToDefault.
        myStartTimeValue.setText( "" );
        myClearedTimeValue.setText( "" );
        mySubunitNumber.setText( "" );

        super.resetViewToDefault();
    }

    /**
     * Cleanup when the window is disposed
     */
    public void disposeWindow()
    {
        // Releases the mediator reference before the base class disposes the window.
        myMediator = null;
        super.disposeWindow();
    }

    /**
     * Reuses one ExtendedGridBagConstraints for every add. Because of this, each step must reset
     * fill, weightx, insets and gridwidth where an earlier add changed them, or the new label
     * would take over the previous layout.
     */
    protected JPanel createDetailsArea()
    {
        myRB = I18n.getI18n().getBundle( this.getClass() );

        // The base panel is kept but emptied, so only the layout built below remains. This
        // includes new status and code value labels.
        JPanel panel = super.createDetailsArea();

        // Cleanup
        panel.removeAll();

        // A 12-pixel margin is used on the outer edges. The sub unit row uses offset - 2, which is
        // 10 pixels at the bottom.
        int offset = 12;

        ExtendedGridBagConstraints c = new ExtendedGridBagConstraints();

        // "Details" label

        PLabel tempLabel = new PLabel();
        tempLabel.setLabelType( ClientProperties.LABEL_SYSTEM_TEXT );

        PLabel title = new PLabel();
        title.setLabelType( ClientProperties.LABEL_SYSTEM_TEXT );
        title.setLabelType( ClientProperties.LABEL_TITLE );
        String text = null;
        try
        {
            text = myRB.getString( "PAlarmDetailsView.Details_Text" );
        }
        catch ( Exception e )
        {
            theLogger.error( "BTSAlarmDetailsView : Missing string for Details title in resource bundle" );
            // Fall back to hardcoded string if localized is unavailable
            text = "Details";
        }
        title.setText( text );
        c.gridwidth = 1;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        // Insets of 12 top, 12 left, 12 bottom and 0 right put space above and below the title.
        c.insets = new Insets( offset, offset, offset, 0 );
        panel.add( title, c );

        PLabel statusLabel = new PLabel();
        statusLabel.setLabelType( ClientProperties.LABEL_SYSTEM_TEXT );
        try
        {
            text = myRB.getString( "PAlarmDetailsView.AlarmStatus_Text" );
        }
        catch ( Exception e )
        {
            theLogger.error( "BTSAlarmDetailsView : Missing string for Status label in resource bundle" );
            // Fall back to hardcoded string if localized is unavailable
            text = "Status:";
        }
        statusLabel.setText( text );
        c.nextRow();
        c.weightx = 0;
        // The caption column has weightx 0, so it keeps its preferred width while the value column
        // grows.
        c.insets = new Insets( 0, offset, 0, 0 );
        panel.add( statusLabel, c );

        myStatusValue = new PStaticLabel();
        myStatusValue.setAutoTooltipEnabled( true );
        c.nextColumn();
        c.weightx = 1.0; // Can grow on X axis
        c.fill = GridBagConstraints.HORIZONTAL; // Take full width of the window
        c.insets = new Insets( 0, 5, 0, offset );
        // The status value takes the column next to its caption and stretches across the rest of
        // the width.
        panel.add( myStatusValue, c );

        // //////////////////

        PLabel startTimeLabel = new PLabel();
        startTimeLabel.setLabelType( ClientProperties.LABEL_SYSTEM_TEXT );
        try
        {
            text = myRB.getString( "BTSAlarmDetailsView.AlarmStartTime_Text" );
        }
        catch ( Exception e )
        {
            theLogger.error( "BTSAlarmDetailsView : Missing string for Started label in resource bundle" );
            // Fall back to hardcoded string if localized is unavailable
            text = "Started:";
        }
        startTimeLabel.setText( text );
        c.nextRow();
        c.weightx = 0;
        // fill must go back to NONE because the status value left HORIZONTAL on the shared
        // constraints.
        c.fill = GridBagConstraints.NONE; // Do not resize
        c.insets = new Insets( 0, offset, 0, 0 );
        panel.add( startTimeLabel, c );

        myStartTimeValue = new PStaticLabel();
        myStartTimeValue.setAutoTooltipEnabled( true );
        c.nextColumn();
        c.weightx = 1.0; // Can grow on X axis
        c.fill = GridBagConstraints.HORIZONTAL; // Take full width of the window
        c.insets = new Insets( 0, 5, 0, offset );
        panel.add( myStartTimeValue, c );

        // //////////////////

        PLabel clearedTimeLabel = new PLabel();
        clearedTimeLabel.setLabelType( ClientProperties.LABEL_SYSTEM_TEXT );

        try
        {
            text = myRB.getString( "BTSAlarmDetailsView.AlarmClearTime_Text" );
        }
        catch ( Exception e )
        {
            theLogger.error( "BTSAlarmDetailsView : Missing string for Cleared label in resource bundle" );
            // Fall back to hardcoded string if localized is unavailable
            text = "Cleared:";
        }
        clearedTimeLabel.setText( text );
        // Each caption starts a new row, and its value takes the column next to it.
        c.nextRow();
        c.weightx = 0;
        c.fill = GridBagConstraints.NONE; // Do not resize
        c.insets = new Insets( 0, offset, 0, 0 );
        panel.add( clearedTimeLabel, c );

        myClearedTimeValue = new PStaticLabel();
        myClearedTimeValue.setAutoTooltipEnabled( true );
        c.nextColumn();
        c.weightx = 1.0; // Can grow on X axis
        c.fill = GridBagConstraints.HORIZONTAL; // Take full width of the window
        c.insets = new Insets( 0, 5, 0, offset );
        panel.add( myClearedTimeValue, c );

        // Sub Unit Number
        PLabel subUnitNumberLabel = new PLabel();
        subUnitNumberLabel.setLabelType( ClientProperties.LABEL_SYSTEM_TEXT );
        // Unlike the other captions, this lookup has no fallback, so an exception from the bundle
        // propagates out of createDetailsArea.
        subUnitNumberLabel.setText( myRB.getString( "BTSAlarmDetailsView.SubUnitNumber_Text" ) );

        // This row is placed by absolute cell gridx 0, gridy 6 rather than by nextRow.
        c.gridx = 0;
        c.gridy = 6;
        c.fill = GridBagConstraints.NONE; // Do not resize
        // The bottom inset is 12 - 2 = 10 pixels.
        c.insets = new Insets( 0, offset, offset - 2, 0 );
        panel.add( subUnitNumberLabel, c );

        mySubunitNumber = new PStaticLabel();
        mySubunitNumber.setAutoTooltipEnabled( true );
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL; // Take full width of the window
        c.insets = new Insets( 0, 5, offset - 2, offset );
        // The sub unit value stretches horizontally in column 1 of the same row.
        panel.add( mySubunitNumber, c );

        // "Reported alarm" label

        PLabel title2 = new PLabel();
        title2.setLabelType( ClientProperties.LABEL_SYSTEM_TEXT );
        title2.setLabelType( ClientProperties.LABEL_TITLE );
        try
        {
            text = myRB.getString( "PAlarmDetailsView.ReportedAlarm_Text" );
        }
        catch ( Exception e )
        {
            theLogger.error( "BTSAlarmDetailsView : Missing string for Reported alarm title in resource bundle" );
            // Fall back to hardcoded string if localized is unavailable
            text = "Reported alarm";
        }
        title2.setText( text );
        // A 12-pixel top inset separates the second title from the detail rows. gridwidth 2 makes
        // it span both columns.
        c.insets = new Insets( offset, offset, 0, 0 );
        c.gridwidth = 2;
        c.nextRow();
        panel.add( title2, c );

        // //////////////////

        myCodeValue = new PStaticLabel();
        // gridwidth 2 is left over from the title, so the code value also spans both columns, with
        // a 9-pixel left inset.
        myCodeValue.setAutoTooltipEnabled( true );
        c.nextRow();
        c.weightx = 1;
        c.insets = new Insets( 0, 9, 0, offset );
        panel.add( myCodeValue, c );

        // Fault Id
        if ( StaticInfo.isDeveloperModeOn() )
        {

            // This row appears only in developer mode. Its caption is a literal, not a bundle
            // string.
            PLabel faultIdLabel = new PLabel();
            faultIdLabel.setLabelType( ClientProperties.LABEL_SYSTEM_TEXT );
            faultIdLabel.setText( "Fault Id:" );

            // Every constraint is set explicitly here because the shared object still carries
            // gridwidth 2 and the values from the code row.
            c.gridx = 0;
            c.gridy = 6;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.weightx = 0;
            c.weighty = 0;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.NONE; // Do not resize
            c.insets = new Insets( 0, offset, offset - 2, 0 );
            panel.add( faultIdLabel, c );

            myFaultId = new PStaticLabel();
            myFaultId.setAutoTooltipEnabled( true );
            c.gridx = 1;
            c.gridy = 6;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.weightx = 0;
            c.weighty = 0;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.HORIZONTAL; // Take full width of the window
            c.insets = new Insets( 0, 5, offset - 2, offset );
            panel.add( myFaultId, c );
        }

        // The panel now holds only the labels created above.
        return panel;
    }
}
