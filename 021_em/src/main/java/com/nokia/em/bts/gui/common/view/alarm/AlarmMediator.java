package com.nokia.em.bts.gui.common.view.alarm;

import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.gui.common.view.GUIEventMediator;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.services.alarmsview.PAlarmDetailsView;
import com.nokia.em.poseidon.services.alarmsview.PAlarmGuiListener;
import com.nokia.em.poseidon.services.alarmsview.PAlarmView;

import java.text.DateFormat;

/**
 * Alarm handling contract for the GUI: raising, cancelling and removing alarms, with optional
 * filtering per sub-application, plus access to the alarm and details views.
 */
public interface AlarmMediator extends GUIEventMediator{


    // Shown in the application source string of an alarm if the sub application
    // is not given
    String DEFAULT_SUB_APPLICATION = "GUI Platform";

    /**
     * Used to represent wanted value of "OBJ_TYPE_BS" byte of alarm object information.
     */
    public static final int IDX_NE_TYPE = 0;
    
    /**
     * Used to represent wanted value of "OBJ_TYPE_BS" and "OBJ_ID_BS" bytes of alarm object information.
     */
    public static final int IDX_OBJ_TYPE_BS = 1;

    /**
     * Used to represent wanted "OBJ_ID_BY" byte of alarm object information.
     * Combination of "OBJ_ID_BS" and "OBJ_ID_BY" is valid only with correct "OBJ_TYPE_BS".
     */
    public static final int IDX_OBJ_TYPE_CELL = 2;

    /**
     * Used to represent wanted value of "OBJ_TYPE_BS", "OBJ_ID_BS" and "OBJ_ID_BY" bytes of alarm object information.
     */
    public static final int IDX_OBJ_TYPE_CHANNEL = 3;

    /**
     * Used to represent sub unit number in alarm.
     */
    public static final int IDX_SUB_UNIT = 4;


    /**
     * The constants below are string keys used to look up alarm properties. Their values must
     * match those used by the code that reads them.
     */
    public static final String ALARM_SHELF_INFO_KEY = "Shelf";
    /* Directed alarm object type string key */
    public static final String ALARM_TYPE_OF_PLUGIN_UNIT = "ALARM_TYPE_OF_PLUGIN_UNIT";
    /* Additional information string, which is propagated to alarm fired by the alarm manager */
    public static final String ALARM_CELLULAR_INFORMATION = "ALARM_CELLULAR_INFORMATION";

    public static final String ALARM_KEY = "CA_ALARM";

    public static final String SUB_UNIT_NUM = "SUB_UNIT_NUM";
    
    public static final String ALARM_CELL_ID = "ALARM_CELL_ID";
    
    public void updateAlarmManager(BTSConnection aConnection);

    /**
     * cancel* and remove* are separate pairs of operations. The sub-application variants act only
     * on alarms carrying that sub-application name.
     */
    public void raiseAlarm(PAlarmEntry aAlarm );

    public void cancelAlarm(PAlarmEntry aAlarm );

    public void cancelAll();

    public void cancelSubApplicationAlarms(String aSubApplication);

    public void removeAll();

    public void clearAlarmSelection();

    public void removeSubApplicationAlarms(String aSubApplication);

    /**
     * Default alarms are presumably those with DEFAULT_SUB_APPLICATION as their source.
     */
    public void removeDefaultAlarms();

    public PAlarmView getAlarmView();
    
    public void setDetailsView(PAlarmDetailsView aDetailsView);

    public PAlarmDetailsView getDetailsView();
    
    public void addAlarmListener( PAlarmGuiListener aGuiListener );
    
    public void removeAlarmListener( PAlarmGuiListener aGuiListener );

    public DateFormat getAlarmDateFormat();
    
    public void setTransientVisibilityTime(int t);
    
    public void setDateFormat(DateFormat dateFormat, boolean removeSeconds);
    
    public int getTransientVisibilityTime();
    /**
     * Setter method used inject the source column display texts to the alarm
     *  manager in application level.
     */
    public void setSourceTexts(final String aNEType, 
            final String aBTS, 
            final String aCell,
            final String aChannel, 
            final String aSubUnit );
    
    /**
     * Getter method to get the source texts.
     * @return source texts.
     */
    public String[] getSourceTexts();
    /**
     * Setter method used inject the alarm receiving flag to the AlarmManager
     * @param aReceivingEnabled Flag if showing shall be enabled (true),
     *                          disabled (false).
     */
    public void setAlarmReceivingEnabled( final boolean aReceivingEnabled );
    
    /**
     * Getter method to get the alarm receiving status to the AlarmManager
     * @return true if alarm shall be enabled, otherwise false.
     */
    public boolean isAlarmReceivingEnabled();

}
