package com.nokia.em.bts.coreasset.connection;

import com.nokia.em.bts.coreasset.message.BTSMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds queued replies for one sequence number; callers synchronize on the instance to wait and to
 * add.
 */
public class BTSScenario {

    private int mySeqNbr;
    private boolean myKeepAlive;

    private List myBtsMessages;

    public BTSScenario(int intSeqNbr, boolean blnKeepAlive) {
        mySeqNbr = intSeqNbr;
        myKeepAlive = blnKeepAlive;

        // Messages are queued in arrival order; a null entry is the interrupt marker added on
        // disconnect.
        myBtsMessages = new ArrayList(1);
    }

    /**
     * Returns message from the list and removes it
     * @return BTSMessage or null if nothing received
     */
    public final BTSMessage getMessage()
    {
        if(hasMessage())
        {
            // Removes from the head, so messages come out first in, first out; a null marker is
            // also returned as null.
            return (BTSMessage)myBtsMessages.remove(0);
        }
        return null;
    }

    public final void addMessage(BTSMessage btsMessage){
        myBtsMessages.add(btsMessage);
    }
    /**
     * Returns if scenario has message/messages
     * @return boolean true if scenario has message(s), false if not
     */
    public final boolean hasMessage()
    {
        return !myBtsMessages.isEmpty();
    }

    /**
     * Returns sequence number of BTSScenario
     * @return int sequence number of BTSScenario
     */
    public final int getSeqNbr() {
        return mySeqNbr;
    }

    /**
     * Returns true if this scenario will be kept alive even if the connection
     * to the BTS is lost.
     * @return boolean
     */
    public final boolean isKeepAliveSet() {
        return myKeepAlive;
    }
}
