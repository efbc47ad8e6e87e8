package com.nokia.em.bts.rp.master.connection;

/**
 * Handed every HTTP content that BTSReceiver reads from the BTS.
 */
public interface HttpListener {
    /**
     * Called once for every content that BTSReceiver reads.
     */
    void httpReceived(HttpContent content);
}
