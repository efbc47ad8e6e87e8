package com.nokia.em.bts.common.util;

/**
 * Provides a mechanism to notify the Views of the operation FastTuneBTSClock started or stopped.
 */

public interface FastTuneBTSClockOperationListener
{
    /**
     * Sets the status FastTuneBTSClock as ongoing or not .
     * 
     * @param isFastTuneBtsClockOngoing
     */
    void setFastTuneBTClockSOngoingStatus(boolean isFastTuneBtsClockOngoing);
}
