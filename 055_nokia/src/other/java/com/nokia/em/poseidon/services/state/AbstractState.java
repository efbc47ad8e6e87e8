/*
 * Holds what every state shares (a step name, a timeout, a status, a compatibility mode and
 * optional error details) and fills these through chained constructors. getLevel derives from the
 * status who receives the state, and toString folds step, status, level and timeout into one line
 * for logging.
 */
package com.nokia.em.poseidon.services.state;

/**
 * Basic implementation for PState.
 */
public abstract class AbstractState implements PState {
    private String myStep;
    private long myTimeOut;
    private Status myStatus;
    private Mode myMode;
    private PErrorInfo myErrorInfo;

    /**
     * The default state is CURRENT and fully compatible, with no step and a timeout of -1.
     */
    public AbstractState() {
        this(Status.CURRENT, Mode.FULLY_COMPATIBLE, null, -1);
    }

    /**
     * Leaves the step null, the timeout 0 and the error info null; the other constructors chain
     * here first and then overwrite the values they are given.
     */
    public AbstractState(Status status) {
        myStatus = status;
        myMode = Mode.FULLY_COMPATIBLE;
    }

    public AbstractState(Status status, String step, long timeOut) {
        this(status);
        myStep = step;
        myTimeOut = timeOut;
        myMode = Mode.FULLY_COMPATIBLE;
    }

    public AbstractState(Status status, Mode mode, String step, long timeOut) {
        this(status);
        myMode = mode;
        myStep = step;
        myTimeOut = timeOut;
    }

    public AbstractState(Status status, Mode mode, String step, long timeOut, PErrorInfo errorInfo) {
        this(status);
        myMode = mode;
        myStep = step;
        myTimeOut = timeOut;
        myErrorInfo = errorInfo;
    }

    public String getStep() {
        return myStep;
    }

    public long getTimeout() {
        return myTimeOut;
    }

    public Status getStatus() {
        return myStatus;
    }

    public Mode getMode() {
        return myMode;
    }

    public void setMode(Mode mode) {
        myMode = mode;
    }

    /**
     * CURRENT and ERROR states map to Level.ALL, and every other status maps to Level.LISTENERS.
     */
    public Level getLevel() {
        if (getStatus().equals(Status.CURRENT) || getStatus().equals(Status.ERROR)) {
            return Level.ALL;
        }
        return Level.LISTENERS;
    }

    @Override
    public String toString() {
        // For a subclass Boot with no step built by the default constructor this gives "Boot
        // (null,CURRENT,ALL,-1)"; mode and error info are not printed.
        return new StringBuilder(getClass().getSimpleName()).append(" (").append(getStep()).append(",").append(getStatus()).append(",").append(getLevel()).append(",").append(getTimeout()).append(")").toString();
    }

    public void setErrorInfo(PErrorInfo errorInfo) {
        myErrorInfo = errorInfo;
    }

    public PErrorInfo getErrorInfo() {
        return myErrorInfo;
    }
}
