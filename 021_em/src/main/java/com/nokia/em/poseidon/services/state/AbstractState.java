package com.nokia.em.poseidon.services.state;

/**
 * Abstract state. Provides basic functionality for different
 * states. Subclasses of this class allow different processes to
 * monitor the status of the Poseidon application and its parts. The
 * creation and handling of a state change takes place in different
 * steps which are described in more detail elsewhere.
 *
 */
public abstract class AbstractState implements PState {

    private String myStep;

    private long myTimeOut;

    private PState.Status myStatus;

    private Mode myMode;

    private PErrorInfo myErrorInfo;

    /**
     * Creates a new instance. Sets the status to "CURRENT".
     */
    public AbstractState() {
        // The default timeout is -1, unlike the one-argument constructor, which leaves it at 0.
        this(PState.Status.CURRENT, Mode.FULLY_COMPATIBLE, null, -1);
    }

    /**
     * Creates a new instance.
     *
     * @param status State status.
     */
    public AbstractState(PState.Status status) {
        // Only status is set here, so step stays null, timeout stays 0 and error info stays null
        // unless a longer constructor assigns them.
        myStatus = status;
        myMode = Mode.FULLY_COMPATIBLE;
    }

    /**
     * Creates a new instance.
     *
     * @param status State status.
     * @param step Ongoing procedure.
     * @param timeout Timeout for the state change.
     */
    public AbstractState(PState.Status status, String step, long timeout) {
        this(status);
        myStep = step;
        myTimeOut = timeout;
        myMode = Mode.FULLY_COMPATIBLE;
    }

    /**
     * Creates a new instance.
     *
     * @param status State status.
     * @param step Ongoing procedure.
     * @param timeout Timeout for the state change.
     */
    public AbstractState(Status status, Mode mode, String step, long timeout) {
        // Mode is set by this(status) first and then overwritten with the given value.
        this(status);
        myMode = mode;
        myStep = step;
        myTimeOut = timeout;
    }

    public AbstractState(PState.Status status,
                         Mode mode,
                         String step,
                         long timeout,
                         PErrorInfo errorInfo) {
        this(status);
        myMode = mode;
        myStep = step;
        myTimeOut = timeout;
        myErrorInfo = errorInfo;
    }


    /**
     * Provides the state step.
     *
     * @return Ongoing step.
     */
    public String getStep() {
        return myStep;
    }

    /**
     * Provides the timeout for the state change.
     *
     * @return The timeout for the state change.
     */
    public long getTimeout() {
        return myTimeOut;
    }

    /**
     * Provides the state status.
     *
     * @return The state status.
     */
    public PState.Status getStatus() {
        return myStatus;
    }

    /**
     * Provides the state mode.
     *
     * @return The state mode.
     */
    public Mode getMode() {
        return myMode;
    }

    /**
     * Sets the state mode.
     *
     * @param mode The state mode.
     */
    public void setMode(Mode mode) {
        myMode = mode;
    }

    /**
     * Provides the level for which the state applies.
     *
     * @return Level.
     */
    public PState.Level getLevel() {
        // CURRENT and ERROR states apply to the whole application, while both pending statuses
        // reach only the listeners. PLUGINS is never returned here.
        if(getStatus().equals(PState.Status.CURRENT) || getStatus().equals(PState.Status.ERROR))
            return PState.Level.ALL;
        else
            return PState.Level.LISTENERS;
    }

    /**
     * Overrides the Objects toString() method.
     */
    public String toString() {
        // Gives, for example, "DefaultState (null,CURRENT,ALL,-1)" for a freshly built
        // DefaultState.
        return getClass().getSimpleName() + " " + "(" + getStep() + "," +
                                      getStatus() + "," + getLevel() + "," + getTimeout() + ")";
    }

    /**
     * Set the Perror info
     */
    public void setErrorInfo(PErrorInfo errorInfo) {
        myErrorInfo = errorInfo;
    }

    /**
     * Get the Perror info
     */
    public PErrorInfo getErrorInfo() {
        return myErrorInfo;
    }

}
