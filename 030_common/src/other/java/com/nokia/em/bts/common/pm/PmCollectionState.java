package com.nokia.em.bts.common.pm;

import com.nokia.em.poseidon.frameworks.model.ObservableModel;

/**
 * Data structure representing the state of PM Collection.
 * 
 */
public class PmCollectionState extends ObservableModel {
    private int counterValue = 0;
    private int secondaryValue = 0;
    private int state = PmCollectionState.STATE_IDLE;
    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 2;
    public static final int STATE_STOPPING = 3;
    public static final int STATE_STOPPED = 4;
    public static final int STATE_PENDING = 5;
    public static final int STATE_STARTING = 6;
    public static final int STATE_FINISHING = 7;
    public static final int STATE_ERROR = 9;
    public static final int STATE_DONE = 8;
    private int resultCode = -1;

    /**
     * Gets the current state.
     */
    public int getState() {
        return state;
    }

    /**
     * Gets the main counter value.
     */
    public int getCounterValue() {
        return counterValue;
    }

    public void setCounterValue(int i) {
        counterValue = i;
        fireModelChanged(this);
    }

    /**
     * Sets the result code and moves to the stopping state.
     * 
     * @param result
     *            result code
     */
    public void reportResult(int result) {
        resultCode = result;
        setState(STATE_STOPPING);
    }

    /**
     * Reset the state to IDLE.
     */
    public void reset() {
        setState(STATE_IDLE);
    }

    /**
     * Make the ongoing collection suspended.
     */
    public void suspend() {
        setState(STATE_STARTING);
    }

    public void updateCounterValue(int i) {
        counterValue = i;

        if (state == STATE_IDLE) {
            setState(STATE_PENDING);
        }
    }

    public void advance() {
        if (state == STATE_STARTING) {
            setState(STATE_FINISHING);
        }

        if (state == STATE_PENDING) {
            setState(STATE_STOPPED);
        }
    }

    public void setStatusCode(int errorCode) {
        resultCode = errorCode;
        setState(resultCode == 2 ? STATE_DONE : STATE_RUNNING);
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setState(int state) {
        this.state = state;
        fireModelChanged(this);
    }

    public int getSecondaryValue() {
        return secondaryValue;
    }

    public void setSecondaryValue(int i) {
        secondaryValue = i;
    }

    /**
     * Checks whether the state is running with a result code of 9, 1 or 8.
     * 
     * @return true if active
     */
    public boolean isActive() {
        if (state == STATE_RUNNING) {
            return resultCode == 9
                    || resultCode == 1
                    || resultCode == 8;
        }

        return false;
    }
}
