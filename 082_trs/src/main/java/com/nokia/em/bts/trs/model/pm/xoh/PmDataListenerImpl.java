/*
 * Receives PM data and file transfer events and does nothing with them beyond logging some of
 * them. The model group is kept from the constructor. performanceDataAvailable hands off to
 * updatePMData, an empty protected method that a subclass can override.
 */
package com.nokia.em.bts.trs.model.pm.xoh;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.trs.model.pm.PmModelGroupImpl;

import org.apache.log4j.Logger;

/**
 * Listener for PM data transfer events.
 *  
 */
public class PmDataListenerImpl 
{
    
    /**
     * Status codes 0 to 5, declared as per-instance ints rather than static constants.
     */
    int INVALID_MESSAGE = 0;
    int NO_FILE_IN_BTS = 1;
    int ABORTED = 2;
    int FTP_ERROR = 3;
    int XML_PARSE_ERROR = 4;
    int UNKNOWN_ERROR = 5;
    
    PmModelGroupImpl myPMModel = null;
    
    protected Scenario myPMScenario = null;
    
    private Logger myLogger = Logger.getLogger( this.getClass() );
    
    /**
     * Constructor for PMDataListenerImpl.
     * @param model PM model group.
     * @param serverURL Not used.
     */
    public PmDataListenerImpl(PmModelGroupImpl model, String serverURL) {

        // serverURL is dropped; only the model is kept.
        myPMModel = model;
    }
    
    
    public void performanceDataUpdating() {
        // Nothing yet.
    }

    public void performanceDataFileAmountToFetch(int amount) {
        // Nothing yet.
    }

    /**
     * The result array is not read; the try guards only the log call.
     */
    public void performanceDataReceived(PMResultImpl[] result) {
        try {
            myLogger.info("PMDataListenerImpl: PerformanceDataReceived");
        }
        catch (Exception e) {
            myLogger.info("Error when performance data received", e);
        }
        
        
    }    
    
    public void performanceDataFailed(int status) {
    }


    public void fileSetTransferFailed(int status) {
    	myLogger.warn("PMDataListenerImpl: FileSetTransferFailed");
    }


    public void fileTransferStarted(String arg0, long arg1) {
    	myLogger.debug("PMDataListenerImpl: FileTrasnferStarted");

    }


    public void fileTransferSucceeded(String arg0) {
        myLogger.debug("PMDataListenerImpl: FileTransferSucceeded");
    }

    /**
     * Update data.
     */
    protected void updatePMData() {
    }

    public void performanceDataAvailable() {
    	updatePMData();
    }
    
} // end of class PMDataListenerImpl
