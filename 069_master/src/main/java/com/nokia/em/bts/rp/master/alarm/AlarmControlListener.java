package com.nokia.em.bts.rp.master.alarm;

/**
 * Told of the outcome of a request for the active alarms of the BTS.
 */
public interface AlarmControlListener {
    /** The BTS accepted the request; the alarms follow as notifications. */
    void activeAlarmsRequested();

    /** The BTS refused the request with the given NACK reason. */
    void activeAlarmsRequestFailed(int intNackReason);

    /** The BTS ended the alarms of the request with an AlarmStatusReply (fail reason 34: all sent, 37: failed). */
    default void alarmStatusReplyReceived(int failReason) {
    }

}
