package com.nokia.em.elm.model.sw;

/**
 * Model element holding information on one software instance.
 * 
 * 
 */
public interface SwBankInfo {

    /**
     * Status of SW instance
     * VALID    : Valid program on bank
     * INVALID  : Invalid program on bank
     * EMPTY    : No programs on bank
     * LOCKED   : Programs on bank has been locked by some program
     */
    public enum Status { VALID, INVALID, EMPTY, LOCKED }

    /**
     * Activity state of SW instance
     * ACTIVE           : Program is currently active
     * ACTIVE_PENDING   : Program will be activated after next reset
     * INACTIVE         : Program is inactive
     */
    public enum Activity { ACTIVE, ACTIVE_PENDING, INACTIVE }

    /**
     * @return SW version on instance
     */
    public String getVersion();

    /**
     * @return Program id of SW instance
     */
    public String getProgramId();

    /**
     * @return Bank number on unit
     */
    public int getBankNumber();

    /**
     * @return Status of SW instance
     */
    public Status getStatus();

    /**
     * @return Activity of SW instance
     */
    public Activity getActivity();

    /**
     * SW label
     * @return label string
     */
    public String getVersionLabel();
}
