package com.nokia.em.bts.common.view.alarm;

import com.nokia.em.bts.common.view.GUIEventMediator;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.services.alarmsview.PAlarmDetailsView;
import com.nokia.em.poseidon.services.alarmsview.PAlarmGuiListener;
import com.nokia.em.poseidon.services.alarmsview.PAlarmView;

import java.text.DateFormat;

/**
 * Mediator of the alarm system within BTSTool.
 * 
 */
public interface AlarmMediator extends GUIEventMediator {
    //
    // Constants
    //

    /**
     * Default sub application name of the AlarmMediator
     */
    public static final String DEFAULT_SUB_APPLICATION = "GUI Platform"; //$NON-NLS-1$

    /**
     * Index for network element type
     */
    public static final int IDX_NE_TYPE = 0;

    /**
     * Index for physical object type
     */
    public static final int IDX_OBJ_TYPE_BS = 1;
    
    /**
     * Index for cell object type
     */
    public static final int IDX_OBJ_TYPE_CELL = 2;
    
    /**
     * Index for channel object type
     */
    public static final int IDX_OBJ_TYPE_CHANNEL = 3;
    
    /**
     * Index for sub unit
     */
    public static final int IDX_SUB_UNIT = 4;;
    
    /**
     * Key for alarm shelf information object
     */
    public static final String ALARM_SHELF_INFO_KEY = "Shelf"; //$NON-NLS-1$

    /**
     * The key in the PAlarmEntry that contains the alarm type. BTS Tool sets this property in corresponding
     * AlarmEntry. Used e.g. when a tab is clicked and alarm took place when another unit type was shown.
     */
    public static final String ALARM_TYPE_OF_PLUGIN_UNIT = "ALARM_TYPE_OF_PLUGIN_UNIT";//$NON-NLS-1$

    /**
     * Key for the cellular information. String value.
     */
    public static final String ALARM_CELLULAR_INFORMATION = "ALARM_CELLULAR_INFORMATION";//$NON-NLS-1$

    /**
     * Parameter key containing all alarm related IDs.
     */
    public static final String ALARM_KEY = "CA_ALARM";//$NON-NLS-1$

    /**
     * Parameter key containing all alarm related cell IDs. IDs are in String format.
     */
    public static final String ALARM_CELL_ID = "ALARM_CELL_ID";//$NON-NLS-1$

    /**
     * Key for the alarm sub unit number
     */
    public static final String SUB_UNIT_NUM = "SUB_UNIT_NUM";
    
    //
    // Methods...
    //

    /**
     * Notifies the underlying Alarm Manager that connection has been made to some BTS<BR/>
     * If connection is made asynchronously, this method can be called before connection is actually established.
     * However, this method should only be called when user has initiated connection.
     * 
     * @param theConnection
     *            Connection interface to a BTS
     */
    public void updateAlarmManager(BTSConnection theConnection);

    /**
     * Raise a new alarm on the AlarmView.
     * 
     * @param theEntry
     *            AlarmEntry which holds data for the new alarm
     */
    public void raiseAlarm(PAlarmEntry theEntry);

    /**
     * Cancels (clears) an raised alarm from AlarmView.
     * 
     * @param theEntry
     *            AlarmEntry which holds data for the new alarm
     */
    public void cancelAlarm(PAlarmEntry theEntry);

    /**
     * Cancels all the alarms from the AlarmView belonging to this AlarmMediator
     */
    public void cancelAll();

    /**
     * Cancels all the alarms from the AlarmView belonging to the specified sub application.
     * 
     * @param theSubApplicationId
     *            The id of the sub application
     */
    public void cancelSubApplicationAlarms(String theSubApplicationId);
    
    /**
     * Removes all the alarms from the AlarmView belonging to this AlarmMediator
     */
    public void removeAll();
    
    /**
     * Clears the alarm selection.
     */
    public void clearAlarmSelection();
    
    /**
     * Removes all the alarms from the AlarmView belonging to the specified sub application.
     * 
     * @param theSubApplicationId
     *            The id of the sub application
     */
    public void removeSubApplicationAlarms(String theSubApplicationId);
    
    /**
     * Removes the default alarms.
     */
    public void removeDefaultAlarms();
    
    /**
     * Get the reference to the alarm view component
     * 
     * @return The view to the alarm view component
     */
    public PAlarmView getAlarmView();

    /**
     * Set a new details view into the alarm view.
     * 
     * @param theDetailsView
     *            The details view to be set.
     */
    public void setDetailsView(PAlarmDetailsView theDetailsView);

    /**
     * Get the reference to the alarm details view component
     * 
     * @return The view to the alarm details view component
     */
    public PAlarmDetailsView getAlarmDetailsView();

    /**
     * Adds an interface listener for receiving view related events from this component. For example selection changes
     * within the list view.
     * 
     * @param theListener
     *            interface listener for view component
     */
    public void addAlarmListener(PAlarmGuiListener theListener);

    /**
     * Removes an interface listener
     * 
     * @param theListener
     *            interface listener for view component
     */
    public void removeAlarmListener(PAlarmGuiListener theListener);

    /**
     * Get alarm date format
     * 
     * @return DateFormat
     */
    public DateFormat getAlarmDateFormat();
    
    /**
     * Set visibility time for transient alarms
     * 
     * @param theVisibilityTime The new visibilityTime in seconds, 0 to disable.
     */
    public void setTransientVisibilityTime(int theVisibilityTime);
    
    /**
     * Set date format
     * 
     * @param theDateFormat	Date format
     * @param theReplaceLongTimeZone	Replace long timezone properties.
     */
    public void setDateFormat(DateFormat theDateFormat, boolean theReplaceLongTimeZone);
    
    /**
     * @return Alarm transient visibility time in seconds
     */
    public int getTransientVisibilityTime();
    
    /**
     * Set the source columns text.
     * 
     * @param theNETypeText		NE type text
     * @param theObjTypeBSText	Physical object text
     * @param theObjTypeText	Cell text
     * @param theChannelText	Channel text
     * @param theSubUnitText	Sub unit text
     */
    public void setSourceTexts(final String theNETypeText, final String theObjTypeBSText,
    				final String theObjTypeText, final String theChannelText, final String theSubUnitText);
    
    /**
     * @return Array of source column texts
     */
    public String[] getSourceTexts();
    
    /**
     * Enables or disables the whole alarm receiving for all alarms. Alarms, which are received in the TMA while
     * the alarm receiving is disabled are ignored and never shown in the TMA. Alarms, which are received in the
     * TMA before the alarm receiving is disabled and don't cleared in the BTS now, are not cleared by the TMA.
     *
     * @param theState Defines if alarm receiving becomes enabled or disabled.
     */
    public void setAlarmReceivingEnabled(boolean theState);
    
    /**
     * Defines if alarm receiving is enabled or disabled by a call of {@link #setAlarmReceivingEnabled(boolean)}.
     * 
     * @return <code>true</code> if alarm receiving is enabled, otherwise <code>false</code>.
     */
    public boolean isAlarmReceivingEnabled();
}
