package com.nokia.em.bts.trs.model.alarm;

import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.bts.trs.model.ModelObject;

import java.util.List;

/**
 * Model group interface for alarm data.
 */
public interface AlarmModelGroup extends ModelGroup {

    /**
     * Returns a list of BTS active alarms sorted in order of occurrence.
     * 
     * @return List of active alarms
     */
    public List<AlarmEntry> getActiveAlarms();

    /**
     * Returns a list of BTS alarms, the active alarms followed by the inactive
     * alarms, each sorted in order of occurrence.
     * 
     * @return List of all alarms
     */
    public List<AlarmEntry> getAlarms();
    
    /**
     * Returns a list of BTS inactive alarms sorted in order of occurrence.
     * 
     * @return List of inactive alarms
     */
    public List<AlarmEntry> getInactiveAlarms();
    
    /**
     * Returns a list of BTS active alarms related to given alarm code
     * 
     * @param code Code of the alarm
     * @return A list of matching alarms
     */
    public List<AlarmEntry> getActiveAlarmsByCode(long code);
    
    /**
     * Returns a list of BTS active alarms related to given source object
     * 
     * @param source Source object of the alarm
     * @return A list of matching alarms
     */
    public List<AlarmEntry> getActiveAlarmsBySource(ModelObject source);
}
