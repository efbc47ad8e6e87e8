/*
 * Callback contract through which SfpDataMonitor reports start and stop status codes, each data
 * record, completion and stop.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

public interface SfpDataListener {
	
    static final int START_CODE = 0x55;
    static final int PENDING_CODE = 0x1C;
    static final int ACK_CODE = 0x44;

    void onStatus(int status);

    void onStopStatus(int status);

    void onDataReceived(SfpDataRecord record);

    void onFinished();

    void onStopped();

}
