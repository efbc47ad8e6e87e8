package com.nokia.em.bts.trs.model.dcn;

import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.util.IpAddress;

/**
 * This class represents the Timing Over Packet in the TN-Client
 */
public interface TimingOverPacket extends ModelObject
{
    /**
     * Rate of synchronisation packets.
     */
    public enum LogMeanSyncValue
    {
        /**
         * Rate of packets is 8 packets per second.
         */
        RATE_8_PER_SECOND,

        /**
         * Rate of packets is 16 packets per second.
         */
        RATE_16_PER_SECOND,

        /**
         * Rate of packets is 32 packets per second.
         */
        RATE_32_PER_SECOND
    }

    /**
     * OK         - Master Clock operating properly <br>
     * NOK        - Master Clock not operating properly <br>
     * UNKNOWN    - Master Clock state unknown <br>
     * DISABLED   - management override <br>
     */
    public enum MasterClockState
    {
        /**
         * Allowed states of the master clock; the meaning of each value is given in the comment on
         * the enum.
         */
        OK,
        NOK,
        UNKNOWN,
        DISABLED
    }

    /**
     * Whether the target clock is locked to the master packet clock.
     */
    public enum LockState
    {
        /**
         * Target Clock is in lock with Master Pcket Clock.
         */
        LOCKED,

        /**
         * Target Clock is free-running because master is no longer reachable (Holdover)
         * or because timing from master is rejected by local node due to bad clock quality.
         */
        OUT_OF_LOCK
    }

    /**
     * Retrieves the lock state of the target clock to the master packet clock
     * 
     * @return lock state
     */
    LockState getLockState();

    /**
     * Retrieves master clock state
     * 
     * @return master clock state
     */
    MasterClockState getMasterClockState();

    /**
     * returns the rate of sync packets.
     * @return LogMeanSyncValue value
     */
    LogMeanSyncValue getLogMeanSyncValue();

    /**
     * set the rate of sync packets.
     * @param aLogMeanSyncValue value for packet rate to set to
     */
    void setLogMeanSyncValue( final LogMeanSyncValue aLogMeanSyncValue );

    /**
     * @return the IP address of master clock
     */
    IpAddress getMasterIpAddr();

    /**
     * @param aMasterIpAddr the IP address of master clock
     */
    void setMasterIpAddr( final IpAddress aMasterIpAddr );

    /**
     * If packet clock is enabled in configuration.
     * @param isInUse flag which define if synchronisation using timing over packets is used
     */
    void setInUse( final boolean isInUse );
    
    /**
     * If packet clock is enabled in configuration.
     * @return isInUse flag which define if synchronisation using timing over packets is used
     */
    boolean isInUse();
}
