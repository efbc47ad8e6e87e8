package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.RaeDataReply;

public interface RaeResultListener {

    /**
     * Calls when data was received successfully.
     * 
     * @param data
     *            the recevied data
     */
    void handleReply(RaeDataReply data);

    /**
     * Calls when an error occurs.
     * 
     * @param errorCode
     *            the error code
     * @param moi
     *            the object affected by the error
     */
    void reportError(int errorCode, String moi);

    /**
     * Calls when a BTS error has occured.
     * 
     * @param faultNum
     *            the BTS error code
     */
    void reportFault(int faultNum);

    /**
     * Calls when an error has occured.
     * 
     * @param errorCode
     *            the error code
     */
    void reportCode(int errorCode);
}
