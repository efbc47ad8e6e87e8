package com.nokia.em.bts.common.rf.service.listener;

/**
 * This is the service listener interface to listen to {@link RFMCRLoaderService} events.
 * 
 * 
 */
public interface RFMCRLoaderServiceListener {

    /**
     * This method is called to let the implementers know that loading of matlab service to memory has completed.
     */
    void loadingMatlabCompleted();
}
