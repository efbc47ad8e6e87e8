package com.nokia.em.bts.common.view.alarm;

import com.nokia.em.bts.common.view.GUIEventMediator;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.services.alarmsview.PAlarmDetailsView;
import com.nokia.em.poseidon.services.alarmsview.PAlarmGuiListener;
import com.nokia.em.poseidon.services.alarmsview.PAlarmView;

import java.text.DateFormat;

/**
 * Mediator interface for the alarm related application classes.
 */
public interface AlarmMediator extends GUIEventMediator
{
    /**
     * Sub-application name used when an alarm names none of its own.
     */
    public static final String DEFAULT_SUB_APPLICATION = "GUI Platform";

    /**
     * Positions of the parts of an alarm object path: NE type, BS, cell, channel, sub unit.
     */
    public static final int IDX_NE_TYPE = 0;

    public static final int IDX_OBJ_TYPE_BS = 1; // bs

    public static final int IDX_OBJ_TYPE_CELL = 2; // cell

    public static final int IDX_OBJ_TYPE_CHANNEL = 3;

    public static final int IDX_SUB_UNIT = 4;

    public static final String ALARM_SHELF_INFO_KEY = "Shelf";

    public static final String ALARM_TYPE_OF_PLUGIN_UNIT = "ALARM_TYPE_OF_PLUGIN_UNIT";

    public static final String ALARM_CELLULAR_INFORMATION = "ALARM_CELLULAR_INFORMATION";

    /**
     * Key names under which alarm data is passed between the alarm classes.
     */
    public static final String ALARM_KEY = "CA_ALARM";

    public static final String ALARM_CELL_ID = "ALARM_CELL_ID";

    public static final String SUB_UNIT_NUM = "SUB_UNIT_NUM";
    /**
     * Update the alarm manager with the new connection.
     * @param theConnection the BTSConnection.
     */
    void updateAlarmManager(BTSConnection theConnection);

    /**
     * Raises an alarm from the mediator.
     * @param theAlarm the alarm entry that is to be raised.
     */
    void raiseAlarm(PAlarmEntry theAlarm);

    /**
     * Cancels an alarm from the mediator.
     * @param theAlarm the alarm entry that is to be cleared.
     */
    void cancelAlarm(PAlarmEntry theAlarm);

    /**
     * Cancels all alarm entries from the relevant list(s).
     */
    void cancelAll();
    
    /**
     * Removes all alarm entries from the relevant list(s).
     */
    void removeAll();

    /**
     * Clears current selection of alarm in the alarm view UI.
     */
    void clearAlarmSelection();

    /**
     * Remove all alarm entries added by the subapplication.
     * @param theSubApplication the subapplication name.
     */
    void removeSubApplicationAlarms(String theSubApplication);

    /**
     * Removes any default alarms(raised by subapplication) from the relevant
     * list(s).
     */
    void removeDefaultAlarms();

    /**
     * Returns the alarm view associated with the mediator.
     * 
     * @return the associated alarm view.
     */
    PAlarmView getAlarmView();

    /**
     * Sets the Details view to the mediator.
     * 
     * @param theDetailsView the alarm details view to be set.
     */
    void setDetailsView(PAlarmDetailsView theDetailsView);

    /**
     * Returns the alarm details view.
     * 
     * @return the alarm details view of the mediator.
     */
    PAlarmDetailsView getAlarmDetailsView();

    /**
     * Adds the alarm listener implemented by Subapplication.
     * 
     * @param theAlarmListener the listener to be notified for alarm changes in
     *            the mediator.
     */
    void addAlarmListener(PAlarmGuiListener theAlarmListener);

    /**
     * Remove the alarm listener.
     * 
     * @param listener the listener to be notified for alarm changes in the
     *            mediator.
     */
    void removeAlarmListener(PAlarmGuiListener listener);

    /**
     * Returns the date format of alarm.
     * 
     * @return the date format of alarm.
     */
    DateFormat getAlarmDateFormat();

    /**
     * Set the transient visibility time.
     * 
     * @param theTime the transient visibility time.
     */
    void setTransientVisibilityTime(int theTime);

    /**
     * Set dateformat.
     * 
     * @param theDateFormat the date format object.
     * @param isUsedShortTime to be used short time.
     */
    void setDateFormat(DateFormat theDateFormat, boolean isUsedShortTime);

    /**
     * Get transient visibility time.
     * 
     * @return the transient visibility time.
     */
    int getTransientVisibilityTime();

    /**
     * Enable/disable alarm GUI receiving.
     * 
     * @param theEnableFlag <code>true</code> or <code>false</code>.
     */
    void setAlarmReceivingEnabled(boolean theEnableFlag);

    /**
     * Alarm GUI receiving is enabled or not.
     * 
     * @return The alarm receiving enabled status.
     */
    boolean isAlarmReceivingEnabled();
    
    /**
     * invokes a mediator to interrupt the alarm handling
     */
    void invokeInterrupt();
    
    /**
     * invokes a mediator to resume the alarm handling
     */    
    void invokeResume();
    
}
