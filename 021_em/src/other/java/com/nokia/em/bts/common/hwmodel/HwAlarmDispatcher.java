package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.view.alarm.AlarmEntry;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.alarms.PAlarmChangeListener;
import com.nokia.em.poseidon.services.alarms.PAlarmService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * The <code>HwAlarmDispatcher</code> is dispatching BTS alarms to according HWModel objects
 *
 */
public class HwAlarmDispatcher implements PAlarmChangeListener {

    private Logger myLogger = Logger.getLogger(getClass());
    /** Hardware model service */
    private BTSHwModelService myHwService;
    /** Alarm service */
    private PAlarmService myAlarmService;
    protected ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    /** 
     * Construct dispatcher to dispatch alarm notifications from alarm service to HW objects that are
     * causing alarms 
     */
    public HwAlarmDispatcher() {
        myAlarmService = (PAlarmService) PoseidonRuntime.getRuntime().getService(PAlarmService.class);
        myHwService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);

        myLogger.debug("HW Alarm dispatcher created, starting to listen alarm service");
        // Registration happens before the active alarms are replayed, so an alarm raised in
        // between is seen and not lost; the same alarm may then be added twice, once by the replay
        // and once by the listener.
        myAlarmService.addAlarmChangeListener(this);
        informCurrentAlarms();
    }

    /**
     * Force added alarms to its HW objects in system startup
     */
    private void informCurrentAlarms() {
           // Each active alarm is routed as an ADD, so the HW objects hold the alarms that were
           // already present when the dispatcher was built.
           List<PAlarmEntry> currentAlarms = myAlarmService.getAllActiveAlarms();
           for (PAlarmEntry alarm : currentAlarms) {
               alarmReceived(alarm);
           }
    }

    /** 
     * @see com.nokia.em.poseidon.services.alarms.PAlarmChangeListener#alarmCleared(PAlarmEntry)
     */
    public void alarmCleared(PAlarmEntry entry) {
        routeAlarm(AlarmAction.CLEAR, entry);
    }

    /** 
     * 
     * @see com.nokia.em.poseidon.services.alarms.PAlarmChangeListener#alarmReceived(PAlarmEntry)
     */
    public void alarmReceived(PAlarmEntry entry) {
        routeAlarm(AlarmAction.ADD, entry);
    }

    /** 
     *
     * @see com.nokia.em.poseidon.services.alarms.PAlarmChangeListener#alarmRemoved(PAlarmEntry)
     */
    public void alarmRemoved(PAlarmEntry entry) {
        routeAlarm(AlarmAction.REMOVE, entry);
    }

    /** 
     * 
     * @see com.nokia.em.poseidon.services.alarms.PAlarmChangeListener#alarmsCleared(java.util.List<com.nokia.em.poseidon.services.alarms.PAlarmEntry>)
     */
    public void alarmsCleared(List entries) {
        // The raw list is cast per element; an entry that is not a PAlarmEntry throws
        // ClassCastException and the rest of the batch is not routed.
        for (Object o : entries) {
            routeAlarm(AlarmAction.CLEAR, (PAlarmEntry) o);
        }
    }

    /** 
     * 
     * @see com.nokia.em.poseidon.services.alarms.PAlarmChangeListener#alarmsReceived(java.util.List<com.nokia.em.poseidon.services.alarms.PAlarmEntry>)
     */
    public void alarmsReceived(List entries) {
        for (Object o : entries) {
            routeAlarm(AlarmAction.ADD, (PAlarmEntry) o);
        }
    }

    /** 
     * 
     * @see com.nokia.em.poseidon.services.alarms.PAlarmChangeListener#alarmsRemoved(java.util.List<com.nokia.em.poseidon.services.alarms.PAlarmEntry>)
     */
    public void alarmsRemoved(List entries) {
        for (Object o : entries) {
            routeAlarm(AlarmAction.REMOVE, (PAlarmEntry) o);
        }
    }

    /** Do routing here */
    private void routeAlarm(AlarmAction action, PAlarmEntry entry) {
        // Only AlarmEntry instances are routed; other PAlarmEntry kinds are dropped silently, with
        // no log.
        if (!(entry instanceof AlarmEntry)) {
            return;
        }

        Set<AlarmContainer> targets;
        targets = seekAlarmHwObjects(entry);

        // An empty set also comes back when the alarm object id is 0, so such alarms log the same
        // error twice, once in seekAlarmHwObjects and once here.
        if (targets.size() == 0) {
            myLogger.error("HW Dispatcher got alarm that has no HW object attached to it: " + entry.getSource());
            return;
        }

        // Add alarms to or remove them from the HW objects
        for (AlarmContainer target : targets) {
            // REMOVE and CLEAR are handled the same way: the model is looked up by the entry's
            // unique id in each target and removed.
            switch (action) {
                case ADD:
                    // Every target gets its own AlarmModel instance for the same entry.
                    target.addAlarm(new AlarmModel(entry));
                    break;
                case REMOVE:
                case CLEAR:
                    AlarmModel toBeRemoved = target.getAlarm(entry.getUniqueId());
                    target.removeAlarm(toBeRemoved);
                    break;
            }
        }
    }

    /**
     * Finds hardware objects that are the sources of this alarm.
     * 
     * @param entry alarm entry
     * @return set of alarm containers that are concerned with this alarm
     */
    public Set<AlarmContainer> seekAlarmHwObjects(PAlarmEntry entry) {

        Set<AlarmContainer> targets;
        // Unboxing in the comparison below throws NullPointerException if the entry has no
        // ALARM_OBJECT_ID value.
        Integer id = (Integer) entry.get("ALARM_OBJECT_ID");

        // An id of 0 means no HW object; a new empty set is returned rather than null, so callers
        // can test the size.
        if (id == 0) {
            myLogger.error("HW Dispatcher got alarm that has no HW object attached to it: " + entry.getSource());
            return new HashSet<AlarmContainer>();
        }

        SiteModel model = myHwService.getSiteModel(SiteModel.class);
        targets = model.getRelatedAlarmContainers(id);
        return targets;
    }

    /** called before this system is queried to be stopped */
    public void destroy() {
        // The service can be null only if the constructor failed before assigning it.
        if (myAlarmService != null) {
            myAlarmService.removeAlarmChangeListener(this);
        }
    }

    private enum AlarmAction {
        ADD,
        CLEAR,
        REMOVE;
    }
}
