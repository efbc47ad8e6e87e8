/*
 * Moves alarm events from the alarm service into the hardware-model alarm containers they concern.
 * The constructor registers this object as a listener and then replays every active alarm as an
 * ADD, so the containers also learn of alarms raised earlier. Each single or list callback maps to
 * an AlarmAction and goes through routeAlarm. routeAlarm ignores entries that are not AlarmEntry
 * and finds containers by the alarm's object id, falling back to its cell. It then adds a new
 * AlarmModel or removes the one with the same unique id. destroy unregisters the listener.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.view.alarm.AlarmEntry;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.alarms.PAlarmChangeListener;
import com.nokia.em.poseidon.services.alarms.PAlarmService;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Alarm dispatcher which will move alarms to the related HW alarm containers
 */
public class HwAlarmDispatcher implements PAlarmChangeListener {
    
    private Logger myLogger = Logger.getLogger(getClass());
    protected ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());
    protected BTSHwModelService myHwService;
    private PAlarmService myAlarmService = PoseidonRuntime.
                                           getRuntime().getService(PAlarmService.class);
    
    /**
     * CLEAR and REMOVE are handled the same way; only ADD creates a model.
     */
    private static enum AlarmAction {
        ADD,
        CLEAR,
        REMOVE;
    }

    public HwAlarmDispatcher() {
        myHwService = PoseidonRuntime.getRuntime().
                getService(BTSHwModelService.class);
        myLogger.debug("HW Alarm dispatcher created, starting to listen alarm service");
        // Registering before the replay means alarms raised between the two steps still reach this
        // dispatcher.
        myAlarmService.addAlarmChangeListener(this);
        informCurrentAlarms();
    }
    
    /**
     * Replays the service's current alarms through the normal ADD path.
     */
    private void informCurrentAlarms() {
        List<PAlarmEntry> alarms = myAlarmService.getAllActiveAlarms();
        for (PAlarmEntry entry : alarms) {
            this.alarmReceived(entry);
        }
    }

    /**
     * @see com.nokia.em.poseidon.services.alarms.PAlarmChangeListener#alarmCleared(com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry)
     */
    public void alarmCleared(PAlarmEntry alarm) {
        routeAlarm(AlarmAction.CLEAR, alarm);
    }

    /**
     * @see com.nokia.em.poseidon.services.alarms.PAlarmChangeListener#alarmReceived(com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry)
     */
    public void alarmReceived(PAlarmEntry alarm) {
        routeAlarm(AlarmAction.ADD, alarm);
    }

    /**
     * @see com.nokia.em.poseidon.services.alarms.PAlarmChangeListener#alarmRemoved(com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry)
     */
    public void alarmRemoved(PAlarmEntry alarm) {
        routeAlarm(AlarmAction.REMOVE, alarm);
    }

    /**
     * @see com.nokia.em.poseidon.services.alarms.PAlarmChangeListener#alarmsCleared(java.util.List)
     */
    public void alarmsCleared(List alarms) {
        // The list is raw, so each element is cast; an element that is not a PAlarmEntry throws,
        // and the remaining elements are then skipped.
        Iterator i=alarms.iterator();
        Object o;
        while(i.hasNext()) {
            o=i.next();
            routeAlarm(AlarmAction.CLEAR,  (PAlarmEntry)o);
        }
    }

    /**
     * @see com.nokia.em.poseidon.services.alarms.PAlarmChangeListener#alarmsReceived(java.util.List)
     */
    public void alarmsReceived(List alarms) {
        Iterator i=alarms.iterator();
        Object o;
        while(i.hasNext()) {
            o=i.next();
            routeAlarm(AlarmAction.ADD,  (PAlarmEntry)o);
        }
    }

    /**
     * @see com.nokia.em.poseidon.services.alarms.PAlarmChangeListener#alarmsRemoved(java.util.List)
     */
    public void alarmsRemoved(List alarms) {
        Iterator i=alarms.iterator();
        Object o;
        while(i.hasNext()) {
            o=i.next();
            routeAlarm(AlarmAction.REMOVE, (PAlarmEntry)o);
        }
    }
    
    /**
     * Adds the alarm to, or removes it from, the related HW objects.
     */
    private void routeAlarm(AlarmAction alarmAction, PAlarmEntry alarm) {
        
        // Removing unwanted Alarms
        if(!(alarm instanceof AlarmEntry))
            return;
        
        // Find handling object and create a model for this alarm
        Set<AlarmContainer> alarmContainers = seekAlarmHwObjects(alarm);
        
        // Alarms with no related container are logged and dropped, so they never reach any
        // hardware object.
        if ((alarmContainers == null) || (alarmContainers.size() == 0)) {
            myLogger.warn("HW Dispatcher got alarm that has no HW object attached to it: " +
                    alarm.getSource());
            return;
        }
        
        Iterator<AlarmContainer> i=alarmContainers.iterator();
        AlarmContainer object;
        // Perform correct action for all objects
        while(i.hasNext()) {
            object=i.next();
            // We have HW object, informing.
            switch(alarmAction) {
                case ADD:
                    // Each container gets its own AlarmModel instance built from the same entry.
                    object.addAlarm(new AlarmModel(alarm));
                    break;
                case CLEAR:
                case REMOVE:
                    // The model is looked up by the alarm's unique id, so removal depends on the
                    // container having stored it under that id when it was added.
                    AlarmModel alarmModel=object.getAlarm(alarm.getUniqueId());
                    object.removeAlarm(alarmModel);
                    break;
                default:
            }
        }
    }
    
    /**
     * Method seeks HW Objects that are related to the alarm
     * @param alarm the alarm to look up
     * @return the related alarm containers, or null if the alarm is not a BTS alarm
     */
    public Set<AlarmContainer> seekAlarmHwObjects(PAlarmEntry alarm) {
        // The object id is read before the type check, so every alarm routed here must carry an
        // Integer ALARM_OBJECT_ID; a null value would throw on unboxing.
        int objectId = (Integer) alarm.get("ALARM_OBJECT_ID");
        SiteModel site = myHwService.getSiteModel(SiteModel.class);
        Set<AlarmContainer> containers = null;

        if (!(alarm instanceof AlarmEntry))
            return null;
        
        AlarmEntry btsAlarm = (AlarmEntry) alarm;

        containers = site.getRelatedAlarmContainers(objectId);
        
        // Fall back to the cell's containers when the object has none
        if(containers == null || containers.isEmpty()) {
            // Only cell-related alarms fall back to the cell's containers; others keep the null or
            // empty set, which routeAlarm then logs and drops.
            if (btsAlarm.isCellRelated()) {
                containers = site.getRelatedCellAlarmContainers(btsAlarm.getCellId());
            } 
        }
        
        return containers;
    }    

    /**
     * Utility to clean up resources.
     */
    public void destroy() {
        // Stops the dispatcher from receiving further alarm callbacks; containers keep the alarms
        // already routed to them.
        if (myAlarmService != null) {
            myAlarmService.removeAlarmChangeListener(this);
        }
    }
}
