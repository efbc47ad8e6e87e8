package com.nokia.em.bts.coreasset.configuration;

import java.util.EventListener;

/**
 * Interface for using push interface for receiving responses from EAC state
 * change requests
 */
public interface EACControlListener extends EventListener
{

    //  Reason Codes for the EAC State Change Failed
    int BAD_VALUE = 29;

    /**
     * These values are delivered as the success argument of EACControlListener callbacks. OK means
     * the change succeeded; any other value is a failure reason.
     */
    int INVALID_MESSAGE = 28;

    int EXECUTION_ERROR = 30;

    int UNKNOWN_OBJECT = 31;

    int OK = 34;

    int NO_CHANGE = 50;

    /**
     * Reported without contacting the BTS when a state change is requested while a snapshot is
     * opening.
     */
    int NO_SNAPSHOT = 85;

    /**
     * @param id
     *            : id of output objet
     * @param newState
     *            : New state of the output
     */
    void eacOutputStateChangeRequested(int id, int newState, int success);

    /**
     * @param id
     *            : id of input object
     * @param newEnabledState
     *            New Enabled state of the input
     */
    void eacInputEnabledStateChangeRequested(int id,
                                             int newEnabledState,
                                             int success);

}
