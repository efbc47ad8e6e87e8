package com.nokia.em.bts.rp.master.message;

/**
 * Handed to a waiting receiver instead of a reply when none came from the BTS in time.
 */
public class Timeout extends BTSMessage {

    public Timeout() {
        // Id 0 ties the timeout to no particular request sequence number.
        super(0);
    }
}
