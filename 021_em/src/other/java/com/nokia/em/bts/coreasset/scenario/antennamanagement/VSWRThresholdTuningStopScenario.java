/*
 * Asks the base station to stop VSWR threshold tuning for one config object, telling it whether to
 * keep the tuned values, and reports success or a failure code to a VSWRThresholdListener.
 * execute() runs the exchange in a CoreAssetThread; finished() deletes the sequence number and
 * re-enables execute(). On a positive Ack with saving turned off, the stored snapshot entry for
 * the object is removed, undoing what the tuning start scenario recorded. Snapshot-opening mode is
 * refused.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.VSWRThresholdTuningStopRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * Scenario for stopping VSWR tuning. 
 */
public class VSWRThresholdTuningStopScenario 
                          implements Scenario
{
  private BTSConnection         myBTSConnection;
  private VSWRThresholdListener myListener;  
  private int                   myConfigObjectId;  
  /**
   * Sent to the station in the stop request, and also decides whether the snapshot entry survives
   * a successful stop.
   */
  private boolean               mySaveNewValues;
  
  public VSWRThresholdTuningStopScenario(BTSConnection btsConnection,
                         VSWRThresholdListener listener,
                         int configObjectId,             
                         boolean saveNewValues)
  {
    myBTSConnection       = btsConnection;    
    myListener = listener;    
    myConfigObjectId = configObjectId;
    mySaveNewValues = saveNewValues;
  }
  
  /**
   * Cleared only in finished(), so execute() throws until the previous exchange has completed.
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
      // Shared between construct() and finished(); finished() deletes whatever value construct()
      // left here.
      int seqNumber;

      protected Object construct()
      {
        // Stopping cannot be replayed from a snapshot, so it fails at once with fixed code 85.
        if(CoreAsset.isSnapshotOpening())
        {
        	// Not allowed 
          myLogger.debug("Snapshot open not supported.");        
          myListener.tuningStopFailed(
            85, 
                                      myConfigObjectId);
          return new Boolean(true);
        }       
        
        seqNumber = myBTSConnection.createScenario();
        VSWRThresholdTuningStopRequest startRequest = 
          new VSWRThresholdTuningStopRequest(seqNumber, 
                                             myConfigObjectId, 
                                             mySaveNewValues);
        
        myBTSConnection.sendToBTS(startRequest);

        // Wait for the response.
        BTSMessage response = myBTSConnection.receiveFromBTS(seqNumber);
        
        if(response instanceof Ack)
        {
          Ack ackResponse = (Ack)response;          
          // A negative Ack passes the station's own nack reason through, and the snapshot data is
          // left untouched.
          if(ackResponse.getAck() != true)
          {
            myLogger.debug("VSWR_TuningStopScenario.execute, Failed, Nacked from BTS.");
            myListener.tuningStopFailed(ackResponse.getNackReason(),
                                        myConfigObjectId);
          }
          else
          {          
            myLogger.debug("VSWR_TuningStopScenario.execute, Set successful.");           
            // When the old values are kept, the limits stored by the tuning start scenario no
            // longer hold, so they are dropped. When saving is requested, the stored entry stays
            // as it was.
            if(mySaveNewValues == false)
            {
              // Stop tuning, and keep the old values.
              // Remove these from the stored snapshot data.
              VSWRSnapshotSaver.getInstance().removeVSWRData(myConfigObjectId);
            }
            myListener.tuningStopped(myConfigObjectId);
          }          
        }                
        else
        {
          // No ack response.
          myLogger.debug("VSWR_TuningStopScenario.execute, Failed in BTS, invalid message or connection lost.");
          // Any other reply, including null, is reported with fixed code 28.
          myListener.tuningStopFailed(
            28,
                                      myConfigObjectId);
        }        
        return new Boolean(true);
      }
                
      protected void finished()
      {                
        // Deletes the sequence number even when construct() failed; the try around get() keeps an
        // exception from it from skipping the myRunning reset.
        myBTSConnection.deleteScenario(seqNumber);
        try
        {
          get();
        } catch (Exception e)
        {
          myLogger.error("VSWR_TuningStopScenario.execute, Unknown error", e);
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
