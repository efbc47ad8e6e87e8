package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * Message to request notifications when battery backup time changes
 */
public class BatteryBackupTimeNotifRequest extends BTSMessage {

    /**
     * @param intSeqNbr
     */
    public BatteryBackupTimeNotifRequest(int intSeqNbr) {
        super(intSeqNbr);
    }

    /**
     * @param intSeqNbr
     * @param type
     */
    public BatteryBackupTimeNotifRequest(int intSeqNbr, Type type) {
        super(intSeqNbr, type);
    }


    /*
     * (non-Javadoc)
     *
     * @see com.nokia.em.bts.rp.master.message.BTSMessage#getContent()
     */
    @Override
    public String getContent() {

        // Request body is the empty element; the BTS then sends BatteryBackupTimeNotification
        // messages.
        return "<BatteryBackupTimeNotifRequest></BatteryBackupTimeNotifRequest>";
    }
}
