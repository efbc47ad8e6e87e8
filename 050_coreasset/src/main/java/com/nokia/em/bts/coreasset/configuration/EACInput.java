package com.nokia.em.bts.coreasset.configuration;

/**
 * Interface for EAC input.
 *
 */
public interface EACInput extends EACObject
{

    /**
     * Constant for input polarity ON_OK value.
     */
    int POLARITY_ON_OK = 25;

    /**
     * Constant for input polarity OFF_OK value.
     */
    int POLARITY_OFF_OK = 26;

    /**
     * Constant for Enabled state ENABLED value.
     */
    int ENABLED_STATE_ENABLED = 27;

    /**
     * Constant for Enabled state DISABLED value.
     */
    int ENABLED_STATE_DISABLED = 28;

    /**
     * Constant for EAC fault severity TEST value.
     */
    int FAULT_SEVERITY_TEST = 29;

    /**
     * Constant for EAC fault severity INFO value.
     */
    int FAULT_SEVERITY_INFO = 30;

    /**
     * Constant for EAC fault severity DEBUG value.
     */
    int FAULT_SEVERITY_DEBUG = 31;

    /**
     * Constant for EAC fault severity OUT_OF_ORDER value.
     */
    int FAULT_SEVERITY_OUT_OF_ORDER = 32;

    /**
     * Constant for EAC fault severity working value.
     */
    int FAULT_SEVERITY_WORKING = 52;

    /**
     * Constant for EAC fault severity degraded value.
     */
    int FAULT_SEVERITY_DEGRADED = 53;

    /**
     * Tries to change EAC input enabled state.
     *
     * @param listener
     *            Listener for answers.
     * @param newState
     *            New enabled state
     */
    void changeEnabledState(EACControlListener listener, int newState);

    /**
     * EAC enabled state.
     *
     * @return Returns EAC enabled state.
     */
    int getEnabledState();

    /**
     * Gets EAC input polarity.
     *
     * @return EAC polarity.
     */
    int getPolarity();

    /**
     * Gets EAC input fault id.
     *
     * @return EAC fault id.
     */
    int getFaultId();

    /**
     * @return Returns value for fault severity of EAC.
     */
    int getFaultSeverity();

}
