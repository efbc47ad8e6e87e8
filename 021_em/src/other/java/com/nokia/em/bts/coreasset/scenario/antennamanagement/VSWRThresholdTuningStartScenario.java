/*
 * Asks the base station to start VSWR threshold tuning for one config object and reports the
 * resulting major and minor limits, or a failure code, to a VSWRThresholdListener. execute()
 * starts a CoreAssetThread: construct() performs the exchange, and finished() deletes the sequence
 * number and clears the running flag. In snapshot-opening mode no request is sent; the limits are
 * read back from VSWRSnapshotSaver instead, so they come from values earlier stored by this
 * scenario or by the set scenario.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.LicencedAck;
import com.nokia.em.bts.coreasset.message.VSWRThresholdTuningStartRequest;
import com.nokia.em.bts.coreasset.message.VSWRThresholdTuningStartResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * Scenario for starting VSWR tuning.
 */
public class VSWRThresholdTuningStartScenario implements Scenario
{
  private BTSConnection         myBTSConnection;
  private VSWRThresholdListener myListener;  
  private int                   myConfigObjectId;

	/**
	 * Stores the target config object and listener; the station is contacted only by execute().
	 */
	public VSWRThresholdTuningStartScenario(BTSConnection btsConnection,
	                        VSWRThresholdListener listener, int configObjectId)
	{
    myBTSConnection       = btsConnection;    
    myListener = listener;    
    myConfigObjectId = configObjectId;
	}

  /**
   * Guards execute() against re-entry until finished() clears it.
   */
  private boolean myRunning = false;    
  private Logger myLogger = Logger.getLogger(getClass());
  
	public void execute()
	{
    if(myRunning)
      throw new IllegalStateException("Scenario already executing.");
    myRunning = true;
		    
    CoreAssetThread resetWorker = new CoreAssetThread ()
    {
      // Held on the anonymous worker so finished() can delete the scenario that construct()
      // created.
      int seqNumber;
      
      protected Object construct()
      {
        if(CoreAsset.isSnapshotOpening())
        {
          myLogger.debug("Opening snapshot.");           
          
          VSWRSnapshotSaver snapshotSaver = VSWRSnapshotSaver.getInstance(); 
          VSWRDataObject dataObject = 
                           snapshotSaver.openSnapshot(myConfigObjectId);
           
          // A null from openSnapshot means nothing was stored for this config object, which is
          // reported with fixed code 85.
          if(dataObject == null)
          {
            myListener.tuningStartFailed(
                85,
                myConfigObjectId);
          }                      
          else
          {
            myListener.tuningStarted(
                dataObject.getMajor(), dataObject.getMinor(), myConfigObjectId);            
          }
            
          return new Boolean(true);
        }        
                
        seqNumber = myBTSConnection.createScenario();
        VSWRThresholdTuningStartRequest startRequest = 
                new VSWRThresholdTuningStartRequest(seqNumber, myConfigObjectId);
        
        myBTSConnection.sendToBTS(startRequest);
    
        // Wait for the response.
        BTSMessage response = myBTSConnection.receiveFromBTS(seqNumber);
        
        // Tested before the Ack branch, so a message that matched both tests would be reported
        // with code 40 here.
        if(response instanceof LicencedAck)
        {      
          myLogger.debug("VSWR_TuningStartScenario.execute, Failed in BTS, LicenceAcked.");           
          myListener.tuningStartFailed(40,
                                       myConfigObjectId);
        }      
        else if(response instanceof Ack)
        {          
          // Every Ack is treated as a failure, positive or not, because a successful start is
          // expected to return a VSWRThresholdTuningStartResponse; the Ack's flag and reason are
          // only logged, and the listener gets code 31.
          Ack ackResponse = (Ack)response;
          // Failure
         
          myLogger.debug("VSWR_TuningStartScenario.execute, Failed in BTS. Ack is fail:" 
                         + !ackResponse.getAck() + ". with reason:" + ackResponse.getNackReasonString());
          myListener.tuningStartFailed(
            31, 
                                       myConfigObjectId);                
        }
        else if(response instanceof VSWRThresholdTuningStartResponse)
        {
          // Accepted by BTS.
          myLogger.debug("VSWR_TuningStartScenario.execute, Tuning Started.");
          
          // The limits in the response are stored in the snapshot saver before the listener is
          // told, so snapshot mode can replay them later.
          VSWRThresholdTuningStartResponse startResponse = 
                                 (VSWRThresholdTuningStartResponse)response;
          
          // Backup these values.
          VSWRSnapshotSaver.getInstance().addVSWRData(
            myConfigObjectId, startResponse.getMajorLimit(), startResponse.getMinorLimit());
          
          myListener.tuningStarted(startResponse.getMajorLimit(), 
                                   startResponse.getMinorLimit(), 
                                   myConfigObjectId);
        }
        else
        {
          // No ack response.
          myLogger.debug("VSWR_TuningStartScenario.execute, Failed in BTS, invalid message or connection lost.");
          // Null or any other message type ends with fixed code 28.
          myListener.tuningStartFailed(
            28,
                                       myConfigObjectId);
        }
        return new Boolean(true);
      }
                
      protected void finished()
      {                
        // Runs after construct(). In the snapshot path seqNumber keeps the value it had before,
        // because createScenario() is skipped there.
        myBTSConnection.deleteScenario(seqNumber);
        // get() is wrapped so that any exception it throws is logged and the running flag is still
        // reset.
        try
        {
          get();
        } catch (Exception e)
        {
          myLogger.error("VSWR_TuningStartScenario.execute, Unknown error", e);
        }
        myRunning = false;
      }
    };            
    resetWorker.start();
  }

  public boolean abort()
  {
    return true;
  }
}
