package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.RaeSetMapMessage;

public interface RaeReportListener {

    /**
     * Calls when the data message has been received
     * 
     * @param data
     *            data as message.
     */
    void handleFault(RaeSetMapMessage data);

    /**
     * Calls when an error occurs.
     * 
     * @param faultCode
     *            the error code
     * @param moi
     *            the object affected by the error
     */
    void reportError(int faultCode, String moi);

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
