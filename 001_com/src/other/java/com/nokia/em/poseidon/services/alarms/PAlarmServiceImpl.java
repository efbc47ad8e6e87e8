package com.nokia.em.poseidon.services.alarms;

import com.nokia.em.poseidon.frameworks.alarm.Alarm;
import com.nokia.em.poseidon.frameworks.alarm.AlarmList;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.plugin.service.Service;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Timer;

import org.apache.log4j.Logger;

public class PAlarmServiceImpl implements AlarmService, Service {

    /** 
     * Delay before Alarms AutoClear.
     */
    private static int clearDelay = 15000;

    /** Messages are only logged via Logger */
    private Logger logger;

    /** Alarm Model */
    private AlarmList alarmStore;

    /** Listeners notified of broadcast alarms */
    private Set<AlarmBroadcastListener> broadcastListeners;

    /** Listeners notified of alarm changes */
    private Set<AlarmChangeListener> changeListeners;

    /** When set, listener loops stop after the first listener */
    public static boolean breakFlag = false;

    /** Debug message logged on start */
    private static final String startMessage = "";

    /** {@inheritDoc} */
    @Override
    public synchronized void raiseAlarm(final Alarm a) {

        boolean traverseFlag = breakFlag;
        alarmStore.addAlarm(a);

        for (AlarmChangeListener l : changeListeners) {
            l.alarmReceived(a);
            if (traverseFlag) {
                break;
            }
        }

        if (a.isAutoClear()) {
            // AutoClear happens only after some delay
            scheduleAutoClear(a);
        }
    }

    /** {@inheritDoc} */
    @Override
    public synchronized void raiseAlarms(final List<Alarm> m) {

        boolean notFlag = breakFlag;

        alarmStore.addAlarms(m);

        for (Alarm a : m) {
            // AutoClear happens only after some delay
            if (a.isAutoClear()) {
                scheduleAutoClear(a);
            }
            if (notFlag) {
                break;
            }
        }

        for (AlarmChangeListener l : changeListeners) {
            l.alarmsReceived(m);
            if (notFlag) {
                break;
            }
        }

        if (BaseController.trackingEnabled) {
            breakFlag = !notFlag;
        }
    }

    /** {@inheritDoc} */
    @Override
    public synchronized void clearAlarm(final Alarm a) {

        boolean notFlag = breakFlag;

        alarmStore.updateAlarm(a);

        for (AlarmChangeListener l : changeListeners) {
            l.alarmCleared(a);
            if (notFlag) {
                break;
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public synchronized void clearAlarms(final List<Alarm> m) {

        boolean notFlag = breakFlag;

        alarmStore.updateAlarms(m);

        for (AlarmChangeListener l : changeListeners) {
            l.alarmsCleared(m);
            if (notFlag) {
                break;
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public void clearAlarms(final Object uuid) {

        boolean notFlag = breakFlag;

        List<Alarm> m = alarmStore.resetAlarms(uuid, null);
        if (m != null) {
            for (AlarmChangeListener l : changeListeners) {
                l.alarmsCleared(m);
                if (notFlag) {
                    break;
                }
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public void clearAlarms(final Object uuid, final String region) {

        boolean notFlag = breakFlag;

        List<Alarm> m = alarmStore.resetAlarms(uuid, region);
        if (m != null) {
            for (AlarmChangeListener l : changeListeners) {
                l.alarmsCleared(m);
                if (notFlag) {
                    break;
                }
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public void removeAlarm(final Alarm a) {

        boolean notFlag = breakFlag;

        alarmStore.removeAlarm(a);

        if (a != null) {
            for (AlarmChangeListener l : changeListeners) {
                l.alarmRemoved(a);
                if (notFlag) {
                    break;
                }
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public void removeAlarms(final Object uuid) {

        boolean notFlag = breakFlag;
        List<Alarm> am = alarmStore.takeAlarms(uuid, null);

        if (am != null) {
            for (AlarmChangeListener l : changeListeners) {
                l.alarmsRemoved(am);
                if (notFlag) {
                    break;
                }
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public void removeAlarms(final Object uuid, final String sourceClassName) {

        boolean notFlag = breakFlag;
        List<Alarm> am = alarmStore.takeAlarms(uuid, sourceClassName);

        if (am != null) {
            for (AlarmChangeListener l : changeListeners) {
                l.alarmsRemoved(am);
                if (notFlag) {
                    break;
                }
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public void addAlarmBroadcastListener(final AlarmBroadcastListener l) {
        if (null != l) {
            broadcastListeners.add(l);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void removeAlarmBroadcastListener(final AlarmBroadcastListener l) {
        if (null != l) {
            broadcastListeners.remove(l);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void broadcastAlarm(final Object obj) {

        boolean notFlag = breakFlag;

        for (AlarmBroadcastListener l : broadcastListeners) {
            l.onAlarmBroadcast(obj);
            if (notFlag) {
                break;
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public void broadcastAlarms(final List<Alarm> events) {

        boolean notFlag = breakFlag;

        for (AlarmBroadcastListener l : broadcastListeners) {
            l.onAlarmsBroadcast(events);
            if (notFlag) {
                break;
            }
        }
    }

    /**
     * Gets all active alarms.
     *
     * @return the all active {@link Alarm}s.
     */
    @Override
    public List<Alarm> getAllActiveAlarms() {
        return alarmStore.getEnabledAlarms();
    }

    /**
     * Add AlarmChangeListener, listens to the alarms list.
     *
     * @param l the l to set
     */
    @Override
    public void addAlarmChangeListener(final AlarmChangeListener l) {
        if (null != l) {
            changeListeners.add(l);
        }
    }

    /**
     * Removes the alarm change listener.
     *
     * @param l the listener to remove
     */
    @Override
    public void removeAlarmChangeListener(final AlarmChangeListener l) {
        if (null != l) {
            changeListeners.remove(l);
        }
    }

    /**
     * Gets all {@link Alarm}s.
     *
     * @return all stored {@link Alarm}s.
     */
    @Override
    public List<Alarm> getAllAlarms() {
        return alarmStore.getAlarms();
    }

    /**
     * Returns the stored {@link Alarm} instance that corresponds to the given alarm.
     *
     * @param alarm the given dummy Alarm for search the original Alarm.
     *
     * @return the stored {@link Alarm}
     */
    @Override
    public Alarm getAlarmInstance(final Alarm alarm) {
        return alarmStore.findAlarm(alarm);
    }

    /** {@inheritDoc} */
    @Override
    public void start() {

        boolean traverseFlags = breakFlag;
        broadcastListeners = Collections.synchronizedSet(new HashSet<AlarmBroadcastListener>());
        changeListeners = Collections.synchronizedSet(new HashSet<AlarmChangeListener>());
        alarmStore = new AlarmList();
        logger = Logger.getLogger(getClass());
        logger.debug(startMessage);
        if (traverseFlags) {
            BaseController.trackingEnabled = !BaseController.trackingEnabled;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void stop() {
        broadcastListeners.clear();
        changeListeners.clear();
    }

    /**
     * Schedule automatic clearing of the alarm.
     *
     * @param al - the Alarm to be cleared
     */
    private void scheduleAutoClear(final Alarm al) {

        Timer clearTimer = new Timer(clearDelay, new ClearAlarmListener(al));
        clearTimer.setRepeats(false);
        clearTimer.start();

        //persist properties set from source if not done yet
        if (al.getPersistedSource() == null) {
            al.setPersistedSource(al.getSource());
            al.setPersistedSourceClass(al.getSourceClass());
        }
    }

    private class ClearAlarmListener implements ActionListener {

        /** Alarm to be cleared by AutoClear function */
        Alarm alarm;

        /**
         * Instantiates a new clear alarm listener.
         *
         * @param a - the Alarm to clear automatically
         */
        public ClearAlarmListener(final Alarm a) {
            alarm = a;
        }

        /** Clears out the alarm on action */
        @Override
        public void actionPerformed(final ActionEvent e) {
            clearAlarm(alarm);
        }
    };
}
