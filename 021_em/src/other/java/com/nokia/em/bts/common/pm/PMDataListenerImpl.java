package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.pm.model.PMModel;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMResult;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceDataListener;

import org.apache.log4j.Logger;

/**
 * Implements the communication to Poseidon Fileset handler.
 * 
 */
public class PMDataListenerImpl extends FileTransferAdapter implements PerformanceDataListener
{
    PMMainController myMainController = null;
    PMModel myPMModel = null;
    
    protected Scenario myPMScenario = null;
    
    // counter type for performance data scenario execution
    private String myType;
    //Class to log action for the assigned class
    private Logger myLogger = Logger.getLogger(this.getClass());

    /**
     * @param argMainController above PMMainController
     * @param argType CounterType
     */
    public PMDataListenerImpl(PMMainController argMainController, String argType)
    {
        this.myMainController = argMainController;
        this.myPMModel = argMainController.getPMModel();
        this.myType = argType;
    }

    // Interface PerformanceDataListener
    /**
     * During counter data updation process, the status PerformanceDataUpdating comes as output
     */
    public void performanceDataUpdating()
    {
        myPMModel.getPMDataHandler().performanceDataUpdating();
        myLogger.info("PMDataListenerImpl: PerformanceDataUpdating");
    }

    /**
     * @param argAmount received Amount of total fetched files
     */
    public void performanceDataFileAmountToFetch(int argAmount)
    {
        myPMModel.getPMDataHandler().performanceDataFileAmountToFetch(argAmount);
        myMainController.groupFetchStarting(argAmount);
        myLogger.info("PMDataListenerImpl: PerformanceDataFileAmountToFetch "+argAmount);
    }
    
    /**
     * Received counter data is set to the PM model, either as update result
     * or as new results
     * @param argResult received Array of counter data
     */
    public void performanceDataReceived(PMResult[] argResult)
    {
        try
        {
            // Read before performanceDataReceived moves the state away from UPDATE; swapping these
            // two steps would send update data to setPMResults.
            if (myPMModel.getPMDataHandler().getState() == PMDataHandler.UPDATE)
            {
                // if it is an update, then set the update result
                myPMModel.setUpdateResult(argResult);
            }
            else
            {
                // otherwise set the received results
                myPMModel.setPMResults(argResult);
            }
            myPMModel.getPMDataHandler().performanceDataReceived();
            myLogger.info("PMDataListenerImpl: PerformanceDataReceived");
        }
        catch (Exception ex)
        {
            // Any failure, including one from the handler's notify, is only logged, so observers
            // may not learn of the data.
            myLogger.info("Error when performance data received",ex);
        }
    }

    /**
     * @param argReason received Reason of failed counter data 
     */
    public void performanceDataFailed(int argReason)
    {
        myPMModel.getPMDataHandler().performanceDataFailed(argReason);
        // If the group fetch is not finished, it is restarted with the last known total file
        // count, which is 0 after stopFetching.
        if(!myMainController.isGroupFetchFinished())
        {
            myMainController.groupFetchStarting(myPMModel.getPMDataHandler().getTotalFiles());
        }
        myLogger.error("PMDataListenerImpl: PerformanceDataFailed by reason:"+argReason);
    }

    // Interface FileTransferListener
    /**
     * @param argReason received Reason of failed counter data
     */
    public void fileSetTransferFailed(int argReason)
    {
        myPMModel.getPMDataHandler().fileSetTransferFailed(argReason);
        myLogger.warn("PMDataListenerImpl: FileSetTransferFailed");
    }

    // Interface FileTransferAdapter
    /**
     * @param argFile received file name
     * @param argSize received file size
     */
    
    public void fileTransferStarted(String argFile, long argSize)
    {
        // 1 = file transfer started
        myMainController.updateProgress(1);
        myLogger.debug("PMDataListenerImpl: FileTrasnferStarted");
    }

    /**
     * @param argFile received file name
     */
    @Override
    public void fileTransferSucceeded(String argFile)
    {
        // 2 = file transfer succeeded
        myMainController.updateProgress(2);
        myLogger.debug("PMDataListenerImpl: FileTransferSucceeded");
    }

    /**
     * Creates and executes the performance data scenario.
     */
    protected void updatePMData()
    {
        try
        {
            // Scenario creation and execution errors are logged and reported to the handler as a
            // failed scenario with no known reason (-1), which tells its observers.
            myPMScenario = ManagerBundle.getScenarioManager().getPerformanceDataScenario(CoreUtils.spinOver(this), this, ""+myType, myPMModel.mapCounters(), false);
            myPMScenario.execute();
        }
        catch(Exception ex)
        {
            myLogger.error("Performance Monitoring PMDataHandler: Cannot create PM Scenarios ", ex);
            myPMModel.getPMDataHandler().performanceDataFailed(-1);
        }
        
    }

    /**
     * Abort errors are swallowed, and the handler is reset to INITIALISED with no files either
     * way, without notifying observers.
     */
    public void stopFetching()
    {
        try
        {
            if (myPMScenario!=null)
                myPMScenario.abort();
        }
        catch(Exception ex)
        {
            myLogger.error("Performance Monitoring PMDataHandler: Cannot stop PM Scenarios ", ex);
        }
        myPMModel.getPMDataHandler().setTotalFiles(0);
        myPMModel.getPMDataHandler().setState(PMDataHandler.INITIALISED);
    }

    
    public void performanceDataAvailable()
    {
        // The state is set to TRANSFERRING before the scenario starts, so a later file amount
        // callback does not log the requesting event a second time.
        myPMModel.getPMDataHandler().setState(PMDataHandler.TRANSFERRING);
        updatePMData();
    }

    
}
