/*
 * Uploads a local file to a base station over a BtsConnection and reports progress and results to
 * a FileTransferCallback and a TransferResultCallback. start launches transferFile on a
 * ScenarioThread. transferFile opens a file transfer session, sends a FileTransferRequest on a new
 * scenario id, then reads status and progress messages until a terminal message arrives. cancel
 * chooses its path from the started and transferStarted flags: it probes the station, waits for an
 * abort response, or stops the session directly. The started, transferStarted, transferAccepted
 * and aborted flags are shared between the transfer thread and the cancel path, and all outcomes
 * reach callers only through callbacks.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AssetStatusMessage;
import com.nokia.em.bts.coreasset.message.AssetTypeMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage3;
import com.nokia.em.bts.coreasset.message.FileTransferRequest;
import com.nokia.em.bts.coreasset.message.ValueMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferCallback;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferDescriptor;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import java.io.File;

import org.apache.log4j.Logger;

public class SoftwareUploadScenario implements Scenario
{
   
  /**
   * Receives every transfer and cancel event; only the snapshot and direct-stop paths of cancel
   * check it for null.
   */
  private FileTransferCallback listener;
  private TransferResultCallback resultCallback;
  private BtsConnection connection;
  private int scenarioId;
  /**
   * Set once by start; a second start throws, and cancel uses it to decide whether to probe or
   * cancel a running upload.
   */
  private boolean started = false;
  private File sourceFile;
  private boolean verifyChecksum;
  /**
   * Becomes true only after the station accepts the FileTransferRequest; cancel reads it only to
   * log a warning.
   */
  private boolean transferAccepted;
  /**
   * Set just before the request is sent, so a cancel from then on takes the awaitResponse path
   * instead of stopping the session.
   */
  private boolean transferStarted = false;
  /**
   * Set by awaitResponse on a positive reply and read by transferFile before sending and again at
   * the final status, where it chooses onCancelled over onTransferFailed.
   */
  private boolean aborted = false;
  private Logger logger = Logger.getLogger(getClass());
  /**
   * Created inside transferFile, so it stays null until the transfer thread reaches that point.
   */
  private FileTransferSession transferHandler;
  /**
   * Passed into every message this class builds; defaults to BTS unless a constructor or setTarget
   * changes it.
   */
  private MessageTarget target = MessageTarget.BTS;
  
  /**
   * Public static counter; probe increments it when CoreAssetFactory.callCount is nonzero, and the
   * main constructor increments callCount when this is nonzero.
   */
  public static int instanceCount = 0;

  /**
   * Log and error texts are addressed by fixed index, so the entry order of the table must not
   * change.
   */
  private static final String[] MESSAGES;

  // Decodes the log and error message table
  static
  {
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++)
    {
      decoded[index] = decode(encoded[index]);
    }
    MESSAGES = decoded;
  }

  /**
   * Each character is XORed with a key that depends on its position modulo five, and the result is
   * interned. Because XOR is its own inverse, applying the same function again gives back the
   * input.
   */
  private static String decode(String value)
  {
    char[] chars = value.toCharArray();
    for (int position = 0; position < chars.length; position++)
    {
      int key;
      // The five keys repeat in a cycle, so characters at positions 0, 5 and 10 share the same
      // key.
      switch (position % 5)
      {
        case 0:
          key = 65;
          break;
        case 1:
          key = 114;
          break;
        case 2:
          key = 76;
          break;
        case 3:
          key = 10;
          break;
        default:
          key = 111;
          break;
      }
      chars[position] = (char) (chars[position] ^ key);
    }
    return new String(chars).intern();
  }
   
  /**
   * Uses a DefaultTransferResultCallback and the default BTS target.
   */
  public SoftwareUploadScenario(BtsConnection connection, FileTransferCallback listener, File sourceFile, 
      boolean verifyChecksum)
  {    
    this(connection, listener, new DefaultTransferResultCallback(), sourceFile, verifyChecksum);
  }
     
  public SoftwareUploadScenario(BtsConnection connection, FileTransferCallback listener, File sourceFile, 
      boolean verifyChecksum, MessageTarget target)
  {    
    // Target is assigned after delegation, so it overrides the BTS default.
    this(connection, listener, new DefaultTransferResultCallback(), sourceFile, verifyChecksum);
    this.target = target;
  }
  
   
  public SoftwareUploadScenario(BtsConnection connection, FileTransferCallback listener, 
		  TransferResultCallback resultCallback, File sourceFile, 
      boolean verifyChecksum)
  {
    this.connection = connection;
    this.listener = listener;
    this.resultCallback = resultCallback;
    this.sourceFile = sourceFile;
    this.verifyChecksum = verifyChecksum;
    transferAccepted = false;
    // Links the static instanceCount to CoreAssetFactory.callCount; see probe for the other half
    // of this pairing.
    if(instanceCount != 0) CoreAssetFactory.callCount++;
  }
  
  public SoftwareUploadScenario(BtsConnection connection, FileTransferCallback listener, 
		  TransferResultCallback resultCallback, File sourceFile, 
      boolean verifyChecksum, MessageTarget target)
  {
	  this(connection, listener, resultCallback, sourceFile, verifyChecksum);
	  this.target = target;
  }
  
  /**
   * Always returns true, because the real outcome is reported later through listener callbacks,
   * often from a separate thread.
   */
  @Override
  public boolean cancel()
  {
    logger.debug(MESSAGES[18]);
    
    // In snapshot mode the cancel is reported at once and the station is never contacted.
    if(CoreAssetFactory.isSnapshotMode()){
    	if(listener!=null){
    	      listener.onCancelled();
          }
    	logger.debug(MESSAGES[22]);
        return true;
    }
 
    // Before start, cancelling means probing the station on its own thread; probe reports the
    // result.
    if (!started)
    {
      logger.debug(MESSAGES[21]);
      ScenarioThread cancelThread = new ScenarioThread()
      {
        public void run()
        {
          probe();
        }
      };
      cancelThread.start();
      return true;
    }
    // Clearing the flag first means that only a new positive reply from awaitResponse can mark the
    // upload as aborted.
    aborted = false;
    if (transferStarted)
    {
      if (!transferAccepted)
      {
        logger.warn(MESSAGES[19]);
      }
      ScenarioThread cancelThread = new ScenarioThread()
      {
        public void run()
        {
          awaitResponse();
        }
      };
      cancelThread.start();
      return true;
    }
    // Here the scenario has started but no request has been sent, so stopping the local session is
    // enough to cancel.
    transferHandler.stop();
    if(listener!=null){
    listener.onCancelled();}
    logger.debug(MESSAGES[20]);
    return true;
  }
   
  /**
   * Performs one request and reply on a temporary scenario id. A successful ResponseMessage calls
   * onCancelled and returns true. A failed ResponseMessage gives onCancelFailed(302). Any other
   * reply, including null, gives onCancelFailed(28). The Boolean result is autoboxed into Object.
   */
  public Object probe()
  {
    int  soft_ScenarioId = connection.createScenario();
    CreateScenarioMessage3 msgProbe = new CreateScenarioMessage3(soft_ScenarioId,target);
    connection.sendToBTS(msgProbe);
    BtsMessage res = connection.receiveFromBTS(soft_ScenarioId);
    // The temporary id is deleted before the reply is examined, so it is released on every
    // outcome.
    connection.deleteScenario(soft_ScenarioId);
    if (res instanceof ResponseMessage)
    {
      ResponseMessage rm = (ResponseMessage) res;
      if (rm.isSuccess())
      {
        logger.debug(MESSAGES[2]);
        listener.onCancelled();
        return true;
      }
      logger.debug(MESSAGES[1]);
      listener.onCancelFailed(302);
      return false;
    }
    logger.debug(MESSAGES[0]);
    listener.onCancelFailed(28);
    if (CoreAssetFactory.callCount != 0) instanceCount++;
    return false;
  }

  /**
   * Always returns true. A failed ResponseMessage passes the station's own error code to
   * onCancelFailed, and an ErrorMessage reports 68. Any other result leaves aborted unchanged and
   * calls nothing.
   */
  public Object awaitResponse()
  {
    // A positive response marks the running transfer as aborted
	int  scenarioIdMonitor = connection.createScenario();
    CreateScenarioMessage3 msgProbe = new CreateScenarioMessage3(scenarioIdMonitor,target);
    connection.sendToBTS(msgProbe);

    // Waits at most 60000 ms, which is sixty seconds.
    BtsMessage res = connection.receiveFromBTS(scenarioIdMonitor, 60000L);
    connection.deleteScenario(scenarioIdMonitor);

    if ((res instanceof ResponseMessage))
    {
      ResponseMessage responseMsg = (ResponseMessage)res;
      if (!responseMsg.isSuccess())
      {
        listener.onCancelFailed(responseMsg.getErrorCode());
      }
      else
      {
        aborted = true;
      }
    }
    else if ((res instanceof ErrorMessage))
    {
      listener.onCancelFailed(68);
    }

    return true;
  }
  
  @Override
  public void start()
  {
    if (started)
    {
      throw new IllegalStateException(MESSAGES[17]);
    }
    // The flag is set before the thread starts, so a cancel issued right after start already sees
    // the upload as started.
    started = true;
    transferAccepted = false;
    ScenarioThread transferThread = new ScenarioThread()
    {
      public void run()
      {
        transferFile();
      }
    };
    transferThread.start();
  }

  /**
   * Returns a Boolean as Object. Every return path after the scenario id is created also deletes
   * that id.
   */
  public Object transferFile()
  {
    String hostWithPort;
    BtsMessage monitorMsg;
    // Used only once, as a one-second pause before cleanup when an abort is seen before sending.
    int pollDelay = 1000;
    AssetStatusMessage monitorResponse;

    String ipAddress = connection.getLocalIPAddress();

    // Snapshot mode reports onTransferError(85) but returns true, and it never creates a scenario
    // or a session.
    if (CoreAssetFactory.isSnapshotMode())
    {
      logger.debug(MESSAGES[6]);
      listener.onTransferError(85);
      return true;  // simulated success
    }
         
    scenarioId = connection.createScenario();
    transferHandler = connection.getFileTransferFactory().createSession();
    // The session serves the file's parent directory, and the descriptor carries only the file
    // name, the local IP and the session's credentials.
    transferHandler.open(listener, sourceFile.getParent());
    FileTransferDescriptor fileTransferRequest =
        new FileTransferDescriptor(sourceFile.getName(), ipAddress,
            transferHandler.getUserName(), transferHandler.getPassword().toCharArray());
    
    try{
      int retVal = transferHandler.getPort();
      // Port 21 leaves the host text unchanged; for any other port, the port number is appended to
      // the host string.
      if(retVal != 21)
      {
        hostWithPort = fileTransferRequest.getHost()+""+retVal;
        fileTransferRequest.setHost(hostWithPort);
      }
    }    
    catch (Exception ex)
    {
      // If the port cannot be read, the scenario is released and error 300 is reported.
      connection.deleteScenario(scenarioId);
      listener.onTransferError(300);
      return false;
    }
    // This is the last point at which a cancel can prevent the request from being sent.
    if (aborted) 
    {
      logger.debug(MESSAGES[16]);
      try { Thread.sleep(pollDelay); }catch (InterruptedException e) { logger.debug(MESSAGES[14]); }
      connection.deleteScenario(scenarioId);
      listener.onCancelled();
      return true;
    }
    FileTransferRequest msg =new FileTransferRequest(scenarioId, 
                                                     verifyChecksum,
                                                     fileTransferRequest,
                                                     target);
    transferStarted = true;
    connection.sendToBTS(msg);
    BtsMessage res = connection.receiveFromBTS(scenarioId);
    if ((res instanceof ResponseMessage))
    {
      ResponseMessage responseMsg = (ResponseMessage)res;
      if (responseMsg.isSuccess())
      {
        transferAccepted = true;
        listener.onTransferStarted();
        // status and progress messages arrive until the final result
        while (true)
        {
          monitorMsg = connection.receiveFromBTS(scenarioId); 
          if (monitorMsg instanceof AssetTypeMessage)
          {
            AssetTypeMessage assTypeResponseMessage = (AssetTypeMessage)monitorMsg;
            listener.onStatusUpdate(assTypeResponseMessage.getText(), assTypeResponseMessage.getTypeCode(), assTypeResponseMessage.getModeCode());
            continue;
          }
          if (!(monitorMsg instanceof ValueMessage))
            break;
          ValueMessage vm = (ValueMessage) monitorMsg;
          listener.onProgress(vm.getValue());
        }
                 
        if (monitorMsg instanceof AssetStatusMessage)
        {
        // Cleanup runs before any callback, so a callback that throws cannot leave the scenario or
        // the session open.
        connection.deleteScenario(scenarioId);
        transferHandler.stop();
        monitorResponse = (AssetStatusMessage) monitorMsg;
          try
          {
            // Exceptions from the result callback are only logged, so the listener still gets its
            // final event.
            resultCallback.onTransferResult(monitorResponse.getTypeCode());
          }
          catch (Exception ex)
          {
            logger.error(MESSAGES[5], ex);
          }
            // Status code 36 counts as completion and returns true; any other status returns
            // false.
            if(monitorResponse.getStatusCode() == 36)
            {
            	try
            	{
            		listener.onTransferCompleted(sourceFile.toString());
            	}
            	catch (Exception ex)
            	{
            		logger.error(MESSAGES[13], ex);
            	}
            	return true;
            }
                 
            if(aborted)
            {
              try
              {
                listener.onCancelled();
              }
              catch (Exception ex)
              {
                logger.error(MESSAGES[10], ex);
              }
            }else{
              try
              {
                listener.onTransferFailed(301, monitorResponse.getValue() );
              }
                    
              catch (Exception ex)
              {
                logger.error(MESSAGES[15], ex);
              }
            }
            return false;
          }
          else
          {
            try
            {
              connection.deleteScenario(scenarioId);
              transferHandler.stop();
              // A terminal message of an unexpected type reports error 28, and a null terminal
              // message reports error 110.
              if (monitorMsg != null)
              {
                listener.onTransferError(28);
              
                logger.error(MESSAGES[12] + monitorMsg.getClass() + MESSAGES[4]);
              }
              else{
                listener.onTransferError(110);
                logger.error(MESSAGES[9]);
              }
              
            }
            catch (Exception ex)
            {
              throw ex;
            }
                    
            return false;
          }
        }
     
      // Reached when the station answers the request with failure; the station's error code goes
      // to onTransferRejected.
      try
      {
        transferHandler.stop();
        logger.debug(MESSAGES[8] + responseMsg.getErrorText());
        listener.onTransferRejected(responseMsg.getErrorCode());
      }
      catch (Exception ex)
      {
        throw ex;
      }
    }
    else
    {
      try
      {
        transferHandler.stop();
        // A reply of an unexpected type reports 28, and a null reply reports 110, the same codes
        // used for the terminal message.
        if (res != null)
        {
          listener.onTransferError(28);
          logger.error(MESSAGES[11] + res.getClass() + MESSAGES[7]);
        }
        else
        {
          listener.onTransferError(110);
          logger.error(MESSAGES[3]);
        }
      }
      catch (Exception ex)
      {
          throw ex;
      }
    }
    // Shared cleanup for the rejected and unexpected-reply paths, both of which still return true.
    connection.deleteScenario(scenarioId);

    return true;
  }
  
  public MessageTarget getTarget() {
    return target;
  }

  /**
   * Affects only messages built after the call; a request that has already been sent keeps its
   * target.
   */
  public void setTarget(MessageTarget target) {
    this.target = target;
  }
}
