package com.nokia.em.poseidon.services.state;

/**
 * Class for providing background information for state changes. For
 * state level "ALL" and "PLUGINS", the background information
 * contains the overall time for the state change, the names for the
 * steps that will be performed, as well as information on
 * cancellability.
 */
public class PStateInfo {

    /**
     * Holds the overall timeout for the state change.
     */
    private long myTimeOut;

    /**
     * The list is stored as given, so later changes by the caller show through getSteps.
     */
    private java.util.List<String> mySteps;

    /**
     * Tells whether the state change may be cancelled.
     */
    private boolean myIsCancellable;

    /**
     * Creates a new instance.
     *
     * @param timeOut Overall timeout for the state change.
     * @param steps Names for the steps that will be performed in the
     * state change.
     * @param isCancellable Flag for cancellability.
     */
    public PStateInfo(long timeOut,
                      java.util.List<String> steps,
                      boolean isCancellable) {
        // No argument is checked, so a null steps list is returned as null.
        myTimeOut = timeOut;
        mySteps = steps;
        myIsCancellable = isCancellable;
    }

    /**
     * Provides the overall timeout for the state change.
     *
     * @return The overall timeout for the state change.
     */
    public long getTimeOut() {
        return myTimeOut;
    }

    /**
     * Provides the names for the steps to be performed in the state
     * change.
     *
     * @return The names of the steps to be performed.
     */
    public java.util.List<String> getSteps() {
        return mySteps;
    }

    /**
     * Returns true if the state change is cancellable.
     *
     * @return Cancellability flag.
     */
    public boolean isCancellable() {
        return myIsCancellable;
    }

}
