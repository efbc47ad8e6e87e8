package com.nokia.em.poseidon.widgets.progress.models;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The state of a progress control: whether it runs, the action its button
 * offers, the elapsed time with the timer that counts it, the estimated
 * duration and the direction of the indeterminate animation.
 */
public abstract class AbstractProgressModel extends ModelBase {

    /** Disabled before the first start, then started and stopped. */
    public enum ProgressState {
        DISABLED, STARTED, STOPPED
    }

    /** The action the progress control's button offers. */
    public enum ProgressAction {
        /**
         * The IDs are the strings that name these actions.
         */
        CANCEL("cancelaction"), START("startaction"), STOP("stopaction");

        private final String myID;

        private ProgressAction(String id) {
            myID = id;
        }

        public String getID() {
            return myID;
        }
    }

    public enum AnimationDirection {
        FORWARD, REVERSE
    }

    /**
     * Each key is also the argument that observers receive when that property changes.
     */
    public static final String PROGRESS_STATE = "progressState";
    public static final String CURRENT_ACTION = "currentAction";
    public static final String ACTION_BUTTON_ENABLED = "actionButtonEnabled";
    public static final String ACTION_BUTTON_VISIBLE = "actionButtonVisible";
    public static final String ELAPSED_TIME = "elapsedTime";
    public static final String TIME_FIELD_VISIBLE = "timeFieldVisible";
    public static final String ESTIMATED_DURATION = "estimatedDuration";
    public static final String ESTIMATED_DURATION_VISIBLE = "estimatedDurationVisible";
    public static final String ANIMATION_DIRECTION = "animationDirection";
    public static final String CANCELED = "canceled";

    private Timer myTimer;

    @Override
    public void reset() {
        // The timer is stopped first, so no later tick overwrites the elapsed time of 0. This also
        // runs from the ModelBase constructor, while myTimer is still null.
        stopElapsedTimeTimer();
        setProperty(PROGRESS_STATE, ProgressState.DISABLED);
        setProperty(CURRENT_ACTION, ProgressAction.CANCEL);
        setProperty(ACTION_BUTTON_ENABLED, true);
        setProperty(ACTION_BUTTON_VISIBLE, true);
        setProperty(ELAPSED_TIME, 0);
        setProperty(TIME_FIELD_VISIBLE, true);
        setProperty(ESTIMATED_DURATION, "");
        setProperty(ESTIMATED_DURATION_VISIBLE, false);
        setProperty(ANIMATION_DIRECTION, AnimationDirection.FORWARD);
        setProperty(CANCELED, false);
    }

    public ProgressState getProgressState() {
        return (ProgressState) getProperty(PROGRESS_STATE);
    }

    public void setProgressState(ProgressState state) {
        setProperty(PROGRESS_STATE, state);
    }

    /** Marks the progress cancelled and stopped. */
    public void cancelProgress() {
        // CANCELED is set before the state, so observers that hear of the STOPPED state already
        // see isCanceled true.
        setProperty(CANCELED, true);
        setProgressState(ProgressState.STOPPED);
    }

    public boolean isCanceled() {
        return getBooleanProperty(CANCELED);
    }

    public ProgressAction getCurrentAction() {
        return (ProgressAction) getProperty(CURRENT_ACTION);
    }

    public void setCurrentAction(ProgressAction action) {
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

    /** The elapsed time in seconds. */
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

    public AnimationDirection getIndeterminatedAnimationDirection() {
        return (AnimationDirection) getProperty(ANIMATION_DIRECTION);
    }

    public void setIndeterminatedAnimationDirection(AnimationDirection direction) {
        setProperty(ANIMATION_DIRECTION, direction);
    }

    /** Counts the elapsed time from zero, one second a tick. */
    public synchronized void startElapsedTimeTimer() {
        // Any running timer is stopped, so only one timer ever counts.
        stopElapsedTimeTimer();
        setElapsedTime(0);
        // A daemon timer does not keep the JVM alive.
        myTimer = new Timer(true);
        // The first tick comes after one second, then one tick every second at a fixed rate; after
        // 90 seconds the elapsed time is 90. Ticks, and so the observer notifications, run on the
        // timer's thread, not the event thread.
        myTimer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                setElapsedTime(getElapsedTime() + 1);
            }
        }, 1000, 1000);
    }

    /**
     * Synchronised with start, so a stop and a start cannot interleave over myTimer.
     */
    public synchronized void stopElapsedTimeTimer() {
        if (myTimer != null) {
            myTimer.cancel();
            myTimer = null;
        }
    }

    public synchronized boolean isTimerStarted() {
        return myTimer != null;
    }
}
