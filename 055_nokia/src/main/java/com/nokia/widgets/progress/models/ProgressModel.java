package com.nokia.widgets.progress.models;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The data of a progress control: its state, the action its button offers, the elapsed time and
 * any further named property. Every change notifies the observers (the views and the dialog
 * controller) with the key of the changed property, which {@link #getLastUpdatedKey()} also gives.
 * <p>
 * Progress states: 0 running, 1 completed (also the state before the first start), 2 cancelled,
 * 3 failed.
 */
public class ProgressModel extends Observable {

    public static final int STATE_RUNNING = 0;
    public static final int STATE_COMPLETED = 1;
    public static final int STATE_CANCELLED = 2;
    public static final int STATE_FAILED = 3;

    public static final String CANCEL_ACTION = "cancelaction";
    public static final String START_ACTION = "startaction";
    public static final String STOP_ACTION = "stopaction";

    public static final int ANIMATION_FORWARD = 0;
    public static final int ANIMATION_REVERSE = 1;

    public static final String PROGRESS_STATE = "progressState";
    public static final String CURRENT_ACTION = "currentAction";
    public static final String ACTION_BUTTON_ENABLED = "actionButtonEnabled";
    public static final String ACTION_BUTTON_VISIBLE = "actionButtonVisible";
    public static final String ELAPSED_TIME = "elapsedTime";
    public static final String TIME_FIELD_VISIBLE = "timeFieldVisible";
    public static final String ESTIMATED_DURATION = "estimatedDuration";
    public static final String ESTIMATED_DURATION_VISIBLE = "estimatedDurationVisible";
    public static final String ANIMATION_DIRECTION = "animationDirection";

    /**
     * The map and lastUpdatedKey are guarded by the map's own lock. The timer field is guarded by
     * the model's lock, through the synchronized methods.
     */
    private final Map<String, Object> properties = new HashMap<String, Object>();
    private String lastUpdatedKey;
    private Timer timer;

    public ProgressModel() {
        reset();
    }

    /** Puts every property back to its initial value. */
    public void reset() {
        // The timer is stopped first so it is not left counting after the reset.
        stopElapsedTimeTimer();
        // Before the first start the progress reads as completed, not running.
        setProperty(PROGRESS_STATE, STATE_COMPLETED);
        setProperty(CURRENT_ACTION, CANCEL_ACTION);
        setProperty(ACTION_BUTTON_ENABLED, true);
        setProperty(ACTION_BUTTON_VISIBLE, true);
        setProperty(ELAPSED_TIME, 0);
        setProperty(TIME_FIELD_VISIBLE, true);
        // The estimated duration starts as empty text and hidden.
        setProperty(ESTIMATED_DURATION, "");
        setProperty(ESTIMATED_DURATION_VISIBLE, false);
        setProperty(ANIMATION_DIRECTION, ANIMATION_FORWARD);
    }

    /** Stores the value under the key and tells the observers which key changed. */
    public void setProperty(String key, Object value) {
        synchronized (properties) {
            properties.put(key, value);
            lastUpdatedKey = key;
        }
        // Observers run only after the map lock is released, so observer code never runs while
        // that lock is held.
        setChanged();
        notifyObservers(key);
    }

    public Object getProperty(String key) {
        synchronized (properties) {
            return properties.get(key);
        }
    }

    /** The number stored under the key, 0 when there is none. */
    public int getIntProperty(String key) {
        Object value = getProperty(key);
        // Null or a non-number reads as 0. intValue truncates, so a stored 2.7 reads as 2.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /** True only when Boolean.TRUE is stored under the key. */
    public boolean getBooleanProperty(String key) {
        // Anything but a Boolean, such as the text "true", reads as false.
        return Boolean.TRUE.equals(getProperty(key));
    }

    /** The text stored under the key, null when there is none. */
    public String getStringProperty(String key) {
        Object value = getProperty(key);
        return value == null ? null : value.toString();
    }

    public String getLastUpdatedKey() {
        synchronized (properties) {
            return lastUpdatedKey;
        }
    }

    /** Tells the observers that the model changed without naming a property. */
    public void modelUpdated() {
        setChanged();
        // Observers get a null argument here, not a property key.
        notifyObservers();
    }

    public int getProgressState() {
        return getIntProperty(PROGRESS_STATE);
    }

    public void setProgressState(int state) {
        setProperty(PROGRESS_STATE, state);
    }

    public boolean isCanceled() {
        return getProgressState() == STATE_CANCELLED;
    }

    /** Puts the progress into the cancelled state and stops the time. */
    public void cancelProgress() {
        setProgressState(STATE_CANCELLED);
        stopElapsedTimeTimer();
    }

    public String getCurrentAction() {
        return getStringProperty(CURRENT_ACTION);
    }

    /** The action ("cancelaction", "startaction", "stopaction", ...) the action button offers. */
    public void setCurrentAction(String action) {
        setProperty(CURRENT_ACTION, action);
    }

    public boolean isActionButtonEnabled() {
        return getBooleanProperty(ACTION_BUTTON_ENABLED);
    }

    public void setActionButtonEnabled(boolean enabled) {
        setProperty(ACTION_BUTTON_ENABLED, enabled);
    }

    public boolean isActionButtonVisible() {
        return getBooleanProperty(ACTION_BUTTON_VISIBLE);
    }

    public void setActionButtonVisible(boolean visible) {
        setProperty(ACTION_BUTTON_VISIBLE, visible);
    }

    /** Seconds counted since the elapsed time timer was last started. */
    public int getElapsedTime() {
        return getIntProperty(ELAPSED_TIME);
    }

    public void setElapsedTime(int seconds) {
        setProperty(ELAPSED_TIME, seconds);
    }

    public boolean isTimeFieldVisible() {
        return getBooleanProperty(TIME_FIELD_VISIBLE);
    }

    public void setTimeFieldVisible(boolean visible) {
        setProperty(TIME_FIELD_VISIBLE, visible);
    }

    public String getEstimatedDuration() {
        return getStringProperty(ESTIMATED_DURATION);
    }

    public void setEstimatedDuration(String duration) {
        setProperty(ESTIMATED_DURATION, duration);
    }

    public boolean isEstimatedDurationVisible() {
        return getBooleanProperty(ESTIMATED_DURATION_VISIBLE);
    }

    public void setEstimatedDurationVisible(boolean visible) {
        setProperty(ESTIMATED_DURATION_VISIBLE, visible);
    }

    public int getIndeterminatedAnimationDirection() {
        return getIntProperty(ANIMATION_DIRECTION);
    }

    /** {@link #ANIMATION_FORWARD} or {@link #ANIMATION_REVERSE}. */
    public void setIndeterminatedAnimationDirection(int direction) {
        setProperty(ANIMATION_DIRECTION, direction);
    }

    /** Starts counting the elapsed time from 0, one step a second; a running count goes on. */
    public synchronized void startElapsedTimeTimer() {
        // A second start keeps the running count instead of setting it back to 0.
        if (timer != null) {
            return;
        }
        setElapsedTime(0);
        // A daemon thread, so the count never keeps the JVM alive.
        timer = new Timer("progress-elapsed-time", true);
        // The first tick comes 1000 ms after the start. At a fixed rate, late ticks run in quick
        // succession to catch up.
        timer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                // This runs on the timer thread, so observers get ELAPSED_TIME changes on that
                // thread.
                setElapsedTime(getElapsedTime() + 1);
            }
        }, 1000, 1000);
    }

    /** Stops the count; the elapsed time keeps its last value. */
    public synchronized void stopElapsedTimeTimer() {
        if (timer != null) {
            // A cancelled Timer cannot be reused, so the next start creates a new one.
            timer.cancel();
            timer = null;
        }
    }

    public synchronized boolean isTimerStarted() {
        return timer != null;
    }
}
