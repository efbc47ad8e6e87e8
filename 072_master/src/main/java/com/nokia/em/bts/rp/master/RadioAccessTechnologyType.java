package com.nokia.em.bts.rp.master;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * The radio access technology of the managed network element, under which its configuration
 * manager is kept.
 */
public enum RadioAccessTechnologyType {
    /**
     * This is the only constant. Each constant is bound at construction to the BTSMessage.Type
     * that its messages carry.
     */
    BTS(BTSMessage.Type.BTS);

    private final BTSMessage.Type myBTSMessageType;

    RadioAccessTechnologyType(BTSMessage.Type btsMessageType) {
        myBTSMessageType = btsMessageType;
    }

    /** The message type that the messages of this technology carry. */
    public BTSMessage.Type getBTSMessageType() {
        return myBTSMessageType;
    }
}
