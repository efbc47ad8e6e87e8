/*
 * Sends one request to the base station to set the major and minor VSWR thresholds of a config
 * object, then reports the outcome to a VSWRThresholdListener. execute() starts a CoreAssetThread
 * whose construct() runs runScenario() and whose finished() releases the scenario sequence number
 * and clears the running flag. Only a positive Ack stores the thresholds in VSWRSnapshotSaver.
 * While a snapshot is being opened, the request is refused without contacting the station.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.VSWRThresholdSetRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * Scenario for setting VSWR threshold values.
 */
public class VSWRThresholdSetScenario 
                    implements Scenario
{
  private int           myConfigObjectId;     
  private float         myThresholdMajor;
  private float         myThresholdMinor;
  private BTSConnection myBTSConnection;
  private VSWRThresholdListener myListener;

  /**
   * Only stores the request parameters; nothing is sent until execute() is called.
   */
  public VSWRThresholdSetScenario(BTSConnection btsConnection,
                      VSWRThresholdListener listener,
                      int configObjectId,
                      float thresholdMajor,
                      float thresholdMinor)
  {
    myBTSConnection = btsConnection;    
    myListener = listener;
    myConfigObjectId = configObjectId;
    myThresholdMajor = thresholdMajor;
    myThresholdMinor = thresholdMinor;
  }
    
  /**
   * Set by execute() and cleared in finished(), so one instance runs at most one exchange at a
   * time.
   */
  private boolean myRunning = false;
  private Logger myLogger = Logger.getLogger(getClass());
  /**
   * Kept as a field rather than a local because finished() runs outside runScenario() and still
   * needs the number to delete the scenario.
   */
  private int mySeqNumber;
       
  public void execute()
  {
    // A second execute() before finished() has run is rejected instead of starting a parallel
    // exchange.
    if(myRunning)
        throw new IllegalStateException("Scenario already executing.");
    myRunning = true;
          
    CoreAssetThread resetWorker = new CoreAssetThread ()
    {
      protected Object construct()
      {
        return runScenario();
      }
                
      protected void finished()
      {                
         // Releases the sequence number taken in runScenario(); the try around get() then logs any
         // exception it throws, so myRunning is still reset afterwards.
         myBTSConnection.deleteScenario(mySeqNumber);
         try
         {
           get();
         } catch (Exception e)
         {
           myLogger.error("VSWR_SetScenario.execute, Unknown error.", e);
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
    
  protected Object runScenario()
  {
    // In snapshot-opening mode the listener gets fixed failure code 85 and no request is sent.
    if(CoreAsset.isSnapshotOpening())
    {
      myLogger.debug("Snapshot open not supported.");     
      myListener.thresholdSettingFailed(85, myConfigObjectId);
      return new Boolean(true);
    }
     
    // Send the set message
    mySeqNumber = myBTSConnection.createScenario();
    VSWRThresholdSetRequest setRequest = new VSWRThresholdSetRequest(
                                    mySeqNumber, myConfigObjectId,
                                    myThresholdMajor, 
                                    myThresholdMinor);

    // The reply is fetched with the same sequence number that is embedded in the request, which
    // pairs the reply with this request.
    myBTSConnection.sendToBTS(setRequest);

    // Wait for the response
    BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNumber);
    if(response instanceof Ack)
    {
      Ack ackResponse = (Ack)response;
      // A negative Ack forwards the station's own nack reason to the listener.
      if(ackResponse.getAck() != true)
      {
        myLogger.debug("VSWR_SetScenario.execute, Failed, Nacked from BTS.");
        myListener.thresholdSettingFailed(ackResponse.getNackReason(), myConfigObjectId);
      }
      else
      {          
        myLogger.debug("VSWR_SetScenario.execute, Set successful.");
        // Thresholds are recorded only after a positive Ack, so the snapshot data reflects values
        // the station accepted.
        VSWRSnapshotSaver.getInstance().addVSWRData(
          myConfigObjectId, myThresholdMajor, myThresholdMinor);
        myListener.thresholdSet(myConfigObjectId);
      }
    }
    else
    {
      // Any other message type, or null, is logged and then reported with fixed failure code 28.
      if(response != null)
          myLogger.debug("VSWR_SetScenario.execute, Received message " + response.getClass() + " instead of Ack");
      else
          myLogger.debug("VSWR_SetScenario.execute, Null message received instead of Ack, maybe lost connection.");
      
      myListener.thresholdSettingFailed(28,
                                        myConfigObjectId);
    }
    // The result is always the same; the real outcome reaches the caller only through the
    // listener.
    return new Boolean(true);
  }
}
