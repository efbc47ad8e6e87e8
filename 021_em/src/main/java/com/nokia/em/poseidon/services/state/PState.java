package com.nokia.em.poseidon.services.state;

/**
 * Interface for state implementations. Subclasses of this interface
 * allow different processes to monitor the status of the Poseidon
 * application and its parts. The creation and handling of a state
 * change takes place in different steps which are described in more
 * detail elsewhere.
 *
 * @see AbstractState
 */
public interface PState extends Cloneable {

    /**
     * Enumeration class for state level. The level represents the
     * type of the state. The state can be for the whole application
     * (ALL), for the plugins (PLUGINS), or for the listeners
     * (LISTENERS).
     */
    public enum Level { ALL, PLUGINS, LISTENERS }

    /**
     * Enumeration class for state status. The state can be CURRENT,
     * PENDING_STARTED, PENDING_FINISHED or ERROR.
     */
    public enum Status { CURRENT, PENDING_STARTED, PENDING_FINISHED, ERROR }

    /**
     * Provides level information.
     *
     * @return Level.
     */
    public Level getLevel();

    /**
     * Provides status information.
     *
     * @return Status.
     */
    public Status getStatus();

    /**
     * Provides info on ongoing step (if applicable). Returns null if
     * not applying.
     *
     * @return Ongoing step (null if no steps).
     */
    public String getStep();

    /**
     * Provides the state mode.
     *
     * @return The state mode.
     */
    public Mode getMode();

    /**
     * Sets the state mode.
     *
     * @param mode The state mode.
     */
    public void setMode(Mode mode);

    /**
     * Creates and returns a copy of the state.
     *
     * @return Copy of the current state.
     */
    public Object getCopy();

    /**
     * Provides more information on the state error.
     *
     * @return State error info (null if none).
     */
    public PErrorInfo getErrorInfo();

}
