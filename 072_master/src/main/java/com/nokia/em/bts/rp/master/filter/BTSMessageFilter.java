package com.nokia.em.bts.rp.master.filter;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * Sees every message received from the BTS (null for an interrupted wait); the connection gets its
 * filters from the runtime's registered objects.
 */
public interface BTSMessageFilter {
    /**
     * Must accept null, which stands for an interrupted wait.
     */
    void filterMessage(BTSMessage message);
}
