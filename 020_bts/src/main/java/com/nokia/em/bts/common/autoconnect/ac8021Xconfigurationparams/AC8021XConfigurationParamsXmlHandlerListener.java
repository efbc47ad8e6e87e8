package com.nokia.em.bts.common.autoconnect.ac8021Xconfigurationparams;

import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.AC8021XParamsBean;

/**
 * 
 * Listener interface for:
 * Reading and writing AC 802.1X configuration parameters
 *
 * 
 */
public interface AC8021XConfigurationParamsXmlHandlerListener {

    /**
     * Called when reading from XML succeeded
     * 
     * @param ac8021XParamsBean object
     * @param fileName name of the source file
     */
    void readFromXmlSuccessful(AC8021XParamsBean ac8021XParamsBean, String fileName);

    /**
     * Called when reading from xml failed
     */
    void readFromXmlFailed();
}
