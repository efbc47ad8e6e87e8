package com.nokia.em.bts.rp.master.time;

/**
 * Told when the BTS's time is known, or that it could not be resolved.
 */
public interface BTSTimeListener {
    /**
     * TimeManagerImpl calls this once both the offset and the zone are set.
     */
    void btsTimeReceived();

    /**
     * TimeManagerImpl calls this when a resolve failure ended the wait before both values were
     * set.
     */
    void btsTimeReceiveFailed();
}
