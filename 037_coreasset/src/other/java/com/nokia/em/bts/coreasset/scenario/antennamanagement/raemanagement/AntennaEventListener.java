package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.AntennaConfigMessage;

public interface AntennaEventListener {

    /**
     * Method is called when BTS side of the connection sends information
     * message about antenna configuration.
     * 
     * @param msg
     *            information message from BTS side
     */
    void handleConfig(AntennaConfigMessage msg);

    /**
     * Method is called when error occurs during communication.
     * 
     * @param errorCode
     *            code of the occurred error
     */
    void reportCode(int errorCode);

    /**
     * Method is called when the BTS reports an error.
     * 
     * @param errorCode
     *            code of the occurred error
     */
    void reportFault(int errorCode);

}
