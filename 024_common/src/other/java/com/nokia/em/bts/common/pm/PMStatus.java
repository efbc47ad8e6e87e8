package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.poseidon.frameworks.model.ObservableModel;

/**
 * The PMStatus class handles the current resource status.
 */
public class PMStatus extends ObservableModel {

    private int value = 0;

    private int subState = 0;

    private int status = 0;

    public static final int STATE_IDLE = 0;

    public static final int STATE_READY = 2;

    public static final int STATE_STARTING = 3;

    public static final int STATE_RUNNING = 4;

    public static final int STATE_PAUSED = 5;

    public static final int STATE_STOPPING = 6;

    public static final int STATE_FAILED = 7;

    public static final int STATE_DONE = 9;

    public static final int STATE_ERROR = 8;

    private int mode = -1;

    /**
     * Get the status
     */
    public int getStatus() {
        return status;
    }

    /**
     * Get the value
     */
    public int getValue() {
        return value;
    }

    /**
     * Sets the value and inform all listeners
     */
    public void setValue(int value) {
        this.value = value;
        fireModelChanged(this);
    }

    /**
     * Set the mode
     */
    public void setMode(int mode) {
        if (mode == 117) {
            Dialogs.closeAll();
        }
        this.mode = mode;
        setStatus(STATE_STARTING);
    }

    /**
     * Reset the status
     */
    public void reset() {
        setStatus(STATE_IDLE);
    }

    /**
     * Set the status to busy
     */
    public void setStatusBusy() {
        setStatus(STATE_STOPPING);
    }

    /**
     * Updates the current value. If status is IDLE, the status is set to PAUSED.
     */
    public void updateValue(int status) {
        this.value = status;
        if (this.status == STATE_IDLE) {
            setStatus(STATE_PAUSED);
        }
    }

    /**
     * Advances the status depending on the current status
     */
    public void advance() {
        if (this.status == STATE_STOPPING) {
            setStatus(STATE_FAILED);
        }

        if (this.status == STATE_PAUSED) {
            setStatus(STATE_RUNNING);
        }

    }

    /**
     * Set the mode and update the status depending on the new mode
     */
    public void applyMode(int mode) {
        this.mode = mode;
        if (mode == 117) {
            Dialogs.closeAll();
        }
        setStatus(this.mode == 2 ? STATE_ERROR : STATE_READY);
    }


    /**
     * Get the set mode
     */
    public int getMode() {
        return mode;
    }

    /**
     * Set the status and inform all listeners
     */
    public void setStatus(int status) {
        this.status = status;
        fireModelChanged(this);
    }

    /**
     * Get the current sub-state
     */
    public int getSubState() {
        return subState;
    }

    /**
     * Set the current sub state
     */
    public void setSubState(int subState) {
        this.subState = subState;
    }

    /**
     * Is the status ready with one of the modes 9, 1 or 8?
     */
    public boolean isRunning() {
        boolean running = false;
        if (status == STATE_READY) {
            running = (mode == 9 || mode == 1 || mode == 8);
        }
        return running;
    }

}
