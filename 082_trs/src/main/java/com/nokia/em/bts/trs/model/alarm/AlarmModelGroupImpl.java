package com.nokia.em.bts.trs.model.alarm;

import com.nokia.em.bts.trs.model.ModelDataMapper;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelOperationFactory;
import com.nokia.em.bts.trs.model.ModelRootImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Model group implementation for alarm data.
 */
public class AlarmModelGroupImpl extends ModelGroupImpl implements AlarmModelGroup {
        
    /**
     * Both lists are kept sorted by activation time through compareTo, with the sort redone after
     * every add and remove.
     */
    private ArrayList<AlarmEntryImpl> myActiveAlarms = new ArrayList<AlarmEntryImpl>();

    private ArrayList<AlarmEntryImpl> myInactiveAlarms = new ArrayList<AlarmEntryImpl>();

    /** 
     * Constructor.
     * 
     * @param rootModelImpl Model root
     * @param operationFactory Operation factory
     * @param dataMapper Data mapper
     */
    public AlarmModelGroupImpl(
            ModelRootImpl rootModelImpl, 
            ModelOperationFactory operationFactory,
            ModelDataMapper dataMapper) {
        super(rootModelImpl, operationFactory, dataMapper);
    }


    /**
     * Adds an active alarm.
     * 
     * @param alarmEntry alarm
     */
    public void addActiveAlarm(AlarmEntryImpl alarmEntry) {
        // Duplicates are not checked; the same entry added twice appears twice. Each add costs a
        // full sort.
        myActiveAlarms.add(alarmEntry);

        // Sorts alarms in activation order:
        Collections.sort(myActiveAlarms);
    }

    /**
     * Removes an active alarm.
     * 
     * @param alarmEntry alarm
     */
    public void removeActiveAlarm(AlarmEntryImpl alarmEntry) {
        // Removal keeps the order of the remaining entries, so this sort only reorders them if an
        // entry's time was changed after it was added.
        myActiveAlarms.remove(alarmEntry);
        
        // Keeps sorted array sorted:
        Collections.sort(myActiveAlarms);
    }
    
    /**
     * Returns a list of BTS active alarms sorted in order of occurrence.
     * 
     * @return List of active alarms
     */
    public List<AlarmEntry> getActiveAlarms() {
        return new ArrayList<AlarmEntry>(myActiveAlarms);
    }

    /**
     * Returns a list of all BTS alarms, the active alarms followed by the
     * inactive alarms, each sorted in order of occurrence.
     * 
     * @return List of all alarms
     */
    public List<AlarmEntry> getAlarms() {
        
        // Active alarms come first, then inactive ones; the two lists are appended, not merged by
        // time.
        ArrayList<AlarmEntry> allAlarms = new ArrayList<AlarmEntry>(myActiveAlarms);
        allAlarms.addAll(myInactiveAlarms);
        
        return allAlarms;
    }
    
    /**
     * Adds an inactive alarm.
     * 
     * @param alarmEntry Alarm
     */
    public void addInactiveAlarm(AlarmEntryImpl alarmEntry) {
        myInactiveAlarms.add(alarmEntry);

        // Sorts alarms in activation order:
        Collections.sort(myInactiveAlarms);
    }

    /**
        * Removes an inactive alarm.
        * 
        * @param alarmEntry alarm
        */
   public void removeInactiveAlarm(AlarmEntryImpl alarmEntry) {
       myInactiveAlarms.remove(alarmEntry);
       
       // Keeps sorted array sorted:
       Collections.sort(myInactiveAlarms);
   }

    /**
     * Returns a list of BTS inactive alarms sorted in order of occurrence.
     * 
     * @return List of inactive alarms
     */
    public List<AlarmEntry> getInactiveAlarms() {
        return new ArrayList<AlarmEntry>(myInactiveAlarms);
    }
    
    /**
     * Returns a list of BTS active alarms related to given alarm code
     * 
     * @param code Code of the alarm
     * @return A list of matching alarms
     */
    public List<AlarmEntry> getActiveAlarmsByCode(long code) {
        List<AlarmEntry> alarms = new ArrayList<AlarmEntry>(5);
        
        Iterator<AlarmEntryImpl> iterator = myActiveAlarms.iterator();
        while (iterator.hasNext()) {
            AlarmEntryImpl alarm = iterator.next();
            // Exact match. Passing ALARM_CODE_UNKNOWN also returns active alarms that have no
            // stored code.
            if (alarm.getCode() == code) {
                alarms.add(alarm);
            }
        }
        
        return alarms;
    }

    /**
     * Returns a list of BTS active alarms related to given source object
     * 
     * @param source Source object of the alarm
     * @return A list of matching alarms
     */
    public List<AlarmEntry> getActiveAlarmsBySource(ModelObject source) {
        List<AlarmEntry> alarms = new ArrayList<AlarmEntry>(5);
        
        Iterator<AlarmEntryImpl> iterator = myActiveAlarms.iterator();
        while (iterator.hasNext()) {
            AlarmEntryImpl alarm = iterator.next();
            // The source is resolved through the model root for each alarm, and alarms whose
            // source cannot be resolved never match.
            ModelObjectImpl alarmSource = (ModelObjectImpl) alarm.getSourceObject();
            if ((alarmSource != null) && alarmSource.equals(source)) {
                alarms.add(alarm);
            }
        }
        
        return alarms;
    }

    /** 
     * Returns object contents as a string.
     * 
     * @return Object contents in string format.
     * 
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("No. ActiveAlarms: ");
        buffer.append(myActiveAlarms.size());
        buffer.append('\n');
        buffer.append("No. InactiveAlarms: ");
        buffer.append(myInactiveAlarms.size());
        buffer.append('\n');
        buffer.append('\n');
        buffer.append(super.toString());
        return buffer.toString();
    }

    /**
     * Return a collection of children of this group. In practice this
     * is a list of alarm entries.
     * 
     * @return Collection of children
     */
    public Collection<AlarmEntry> getChildren() {
        return getAlarms();
    }

    /**
     * Clears alarms.
     */
    public void clearImpl() {
        // Entries are destroyed before the superclass clear runs.
        clearActiveAlarms();
        clearInactiveAlarms();
        super.clearImpl(); 
    }

    /** 
     * Clears active alarm table.
     */
    public void clearActiveAlarms() {
        // Destroys each entry, so any entry a caller still holds from getAlarms or a similar list
        // becomes unusable.
        for (Iterator<AlarmEntryImpl> iterator = myActiveAlarms.iterator(); iterator.hasNext();) {
            AlarmEntryImpl table = iterator.next();
            table.destroyImpl();
        }
        myActiveAlarms.clear();
    }
    
    /** 
     * Clears inactive alarm table.
     */
    public void clearInactiveAlarms() {
        for (Iterator<AlarmEntryImpl> iterator = myInactiveAlarms.iterator(); iterator.hasNext();) {
            AlarmEntryImpl table = iterator.next();
            table.destroyImpl();
        }
        myInactiveAlarms.clear();
    }
    
    /** 
     * Destroys the object.
     */
    public void destroy() {
        clear();
        // After destroy, any further add, get or clear on this group throws NullPointerException.
        myActiveAlarms = null;
        myInactiveAlarms = null;
        super.destroy();
    }

}
