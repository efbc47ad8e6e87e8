package com.nokia.em.bts.common.factory;

import com.nokia.em.bts.common.core.BTSApplication;
import com.nokia.em.bts.common.core.Session;
import com.nokia.em.bts.coreasset.configuration.Cabinet;

/**
 * This class contains the data that BTSFactory needs.
 */
public class FactoryData {

    /** The cabinet of this site. */
    private Cabinet myCabinet = null;
    
    /** BTS application. */
    private BTSApplication myBTSApplication = null;
    
    /** BTS Session. */
    private Session mySession = null;

    /**
     * @param pCabinet the cabinet
     * @param pBTSApplication the BTS application
     * @param pSession the BTS session
     */
    public FactoryData(final Cabinet pCabinet, final BTSApplication pBTSApplication, Session pSession) {
        // Any of the values may be null; nothing is checked here.
        super();
        this.myCabinet = pCabinet;
        this.myBTSApplication = pBTSApplication;
        this.mySession = pSession;
    }

    public Cabinet getCabinet() {
        return myCabinet;
    }

    /**
     * Returns the BTS application under the name mediator.
     */
    public BTSApplication getMediator() {
        return myBTSApplication;
    }

 public Session getSession()
    {
        return mySession;
    }
    
    
}
