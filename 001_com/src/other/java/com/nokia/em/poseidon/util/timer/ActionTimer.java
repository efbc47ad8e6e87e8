package com.nokia.em.poseidon.util.timer;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implementation of activity timer: fires scheduled ActionListeners once the given
 * time has passed without user input.<br>
 *  Do not create instances of this class (it is singleton);
 * get it by calling ActionTimer.getInstance() first instead.
 * <p/>
 * Use case:
 * ActionTimer at = ActionTimer.getInstance();
 * at.schedule(this, DELAY_TIME);
 * <p/>
 * Remove the listener when it is no longer needed:
 * at.cancel(this);
 * </p>
 */
public class ActionTimer implements AWTEventListener, ActionListener {

    // ID of the action events fired to listeners.
    public static final int ACTION_EVENT_ID = 100;

    // Last user interaction time
    private transient long lastEventTime;

    /**
     * The map is keyed by listener, so scheduling the same listener again replaces its earlier
     * deadline.
     */
    private Map<ActionListener, Deadline> deadlines;

    // scheduler that generates events
    private Scheduler scheduler;

    // proximal listener
    private ActionListener nextListener;

    private static ActionTimer _instance;


    /**
     * Singleton pattern uses static synchronized method.
     *
     * @return instance of ActionTimer
     */
    public synchronized static ActionTimer getInstance() {
        if (_instance == null) {
            _instance = new ActionTimer();
        }

        return _instance;
    }


    /**
     * Constructor.
     */
    protected ActionTimer() {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        toolkit.addAWTEventListener(this, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.MOUSE_WHEEL_EVENT_MASK);
        deadlines = new ConcurrentHashMap<ActionListener, Deadline>();
        scheduler = Scheduler.getInstance();
    }


    /**
     * schedule an action listener.
     *
     * @param listener action listener for callback
     * @param seconds  delay time seconds
     */
    public void schedule(ActionListener listener, long seconds) {

        // Initialize lastEventTime
        if (lastEventTime == 0) {
            // Before any input event has arrived, the idle period is counted from the first
            // schedule call.
            lastEventTime = System.currentTimeMillis();
        }

        deadlines.put(listener, new Deadline(seconds * 1000, lastEventTime + seconds * 1000));

        reschedule();
    }


    /**
     * cancels scheduled event for specific listener.
     *
     * @param listener
     */
    public void cancel(ActionListener listener) {
        deadlines.remove(listener);
    }


    /**
     * find the nearest deadline and reschedule.
     */
    private void reschedule() {
        boolean breakLoops = Scheduler.breakLoops;

        // Only one pending scheduler entry is kept, for the nearest deadline, so the old one is
        // removed first.
        scheduler.remove(this);
        nextListener = null;

        Deadline minDeadline = null;
        long minMillis = Long.MAX_VALUE;

        // re-evaluate deadlines and find the nearest one
        // to reschedule
        for (ActionListener key : deadlines.keySet()) {
            // The value can be null if cancel() removes the entry during iteration.
            Deadline deadline = (Deadline) deadlines.get(key);
            if (deadline != null) {
                // check the closest deadline
                if (deadline.getDurationMillis() < minMillis) {
                    minMillis = deadline.getDurationMillis();
                    nextListener = key;
                    minDeadline = deadline;
                }
                // updated current deadline time
                deadline.setDeadlineMillis(lastEventTime + deadline.getDurationMillis());
            }
            if (breakLoops) {
                break;
            }
        }

        if (minMillis < Long.MAX_VALUE && minDeadline != null) {
            // we've found closest deadline, let's schedule for it
            long deadlineEvent = minDeadline.getDeadlineMillis() - System.currentTimeMillis();
            scheduler.schedule(this, deadlineEvent, 1);
        }
    }


    /**
     * Duration and current deadline of a scheduled listener.
     */
    static class Deadline {

        private long durationMillis;

        private long deadlineMillis;

        public Deadline(long durationMillis, long deadlineMillis) {
            this.durationMillis = durationMillis;
            this.deadlineMillis = deadlineMillis;
        }

        public long getDurationMillis() {
            return durationMillis;
        }

        public void setDurationMillis(long durationMillis) {
            this.durationMillis = durationMillis;
        }

        public long getDeadlineMillis() {
            return deadlineMillis;
        }

        public void setDeadlineMillis(long deadlineMillis) {
            this.deadlineMillis = deadlineMillis;
        }
    }

    /**
     * always update the last user interaction time
     *
     * @param event AWT event
     */
    @Override
    public void eventDispatched(AWTEvent event) {
        // This runs for every mouse, motion, wheel and key event in the application, so it should
        // stay cheap.
        lastEventTime = System.currentTimeMillis();
    }

    /**
     * called when a proximal deadline has expired,
     * fires for appropriate listener,
     * and reschedule for the new deadline
     *
     * @param event
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        // Provide a local copy to ensure it will not change within this scope.
        ActionListener currentListener = nextListener;

        if (currentListener != null && deadlines.containsKey(currentListener)) {

            Deadline deadline = (Deadline) deadlines.get(currentListener);
            // check if event occurred
            if (deadline != null
                    && deadline.getDeadlineMillis() - lastEventTime >= deadline.getDurationMillis()
                    && deadline.getDeadlineMillis() <= System.currentTimeMillis()) {

                // fire
                currentListener.actionPerformed(
                        new ActionEvent(this, ACTION_EVENT_ID, String.valueOf(deadline.getDurationMillis()))
                );

                // remove event after firing
                deadlines.remove(currentListener);
            }
        }

        reschedule();
    }

}
