package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.DownloadProgressNotif;
import com.nokia.em.bts.coreasset.message.SWDLPhaseCompletedNotif;
import com.nokia.em.bts.coreasset.message.SWUpToDate;
import com.nokia.em.bts.coreasset.message.SWUpdateInterruptRequest;
import com.nokia.em.bts.coreasset.message.SWUpdateRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferServer;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * This scenario manages the Software Update Operation
 *
 */
public class SWUpdateScenario implements Scenario {

 /**
  * Listener for FTP transfer events.
  */
  private FileTransferListener myFtpListener;
  
 /**
  * The listener for reset coverage events.
  */
  private ResetCoverageListener myResetCoverageListener;
  
 /**
  * BTSConnection instance to be used with scenario.
  */
  private BTSConnection myConnection;

 /**
  * Sequence number of the running scenario.
  */
  private int mySeqNumber;

  /**
   * Never reset, so an instance executes at most once; abort also uses it to detect an update it
   * did not start.
   */
  private boolean myExecuted = false;

 /**
  * File containing SW release to be updated.
  */
  private File mySWFile;

  private boolean myAutomaticActivation;
  
  /**
   * Set only after a positive Ack for SWUpdateRequest; abort only logs a warning when it is still
   * false.
   */
  private boolean myAckToStartReceived;

  /**
   * Becomes true just before SWUpdateRequest is sent; from then on abort must send an interrupt
   * request to the BTS.
   */
  private boolean myInterruptMessageRequired = false;

  /**
   * Reset by abort, then set while the FTP server is starting or when the BTS acknowledges the
   * interrupt. runScenario reads it to report a cancel instead of a failure.
   */
  private boolean myAborted = false;

 /**
  * Logger
  */
  private Logger myLogger;

 /** 
  * File transfer server serving the SW file
  */	
	private FileTransferServer myServer;

	private BTSMessage.Type myType = BTSMessage.Type.BTS;

 /**
  * Constructor.
  *
  * @param connection         The connection the BTS is reachable through.
  * @param ftpListener        The listener for FTP transfer phases.
  * @param swFile             The SW release to be updated.
  * @param automaticActivation  
  *                           The activation initiated by OAM phase is done automatically or 
  *                           manually after downloading files
  * 
  */
  public SWUpdateScenario(BTSConnection connection,
                          FileTransferListener ftpListener,
                          File swFile,
                          boolean automaticActivation) {
    // Uses ResetCoverageAdapter as a default listener so that resetting() can be called without a
    // null check.
    this(connection, ftpListener, new ResetCoverageAdapter(), swFile, automaticActivation);
  }
 
  public SWUpdateScenario(BTSConnection connection,
		  FileTransferListener ftpListener,
		                      File swFile,
		                      boolean automaticActivation,
		                      BTSMessage.Type type) {
		    // The same as the four-argument form, except that myType is overridden afterwards.
		    this(connection, ftpListener, new ResetCoverageAdapter(), swFile, automaticActivation);
		    myType = type;
		  }

 /**
  * Constructor.
  *
  * @param connection           The connection the BTS is reachable through.
  * @param ftpListener          The listener for FTP transfer phases.
  * @param resetCoverageListener The listener for coverage reset events.
  * @param swFile               The SW release to be updated.
  * @param automaticActivation  
  *                           	The activation initiated by OAM phase is done automatically or 
  *                           	manually after downloading files
  */
  public SWUpdateScenario(BTSConnection connection,
                          FileTransferListener ftpListener,
                          ResetCoverageListener resetCoverageListener,
                          File swFile,
                          boolean automaticActivation) {

    myLogger = Logger.getLogger(this.getClass());
    myConnection = connection;
    myFtpListener = ftpListener;
    myResetCoverageListener = resetCoverageListener;
    mySWFile = swFile;
    myAutomaticActivation = automaticActivation;
    myAckToStartReceived = false;
  }

  public SWUpdateScenario(BTSConnection connection,
		  FileTransferListener ftpListener,
                          ResetCoverageListener resetCoverageListener,
                          File swFile,
                          boolean automaticActivation,
                          BTSMessage.Type type) {
	    this(connection, ftpListener, resetCoverageListener, swFile, automaticActivation);
	    myType = type;
	  }
  
/**
  * This method requires abort operation for an on-going scenario. It is
  * intended to be called in a thread that is different from the one
  * where the execute method is called.
  */
  public boolean abort() {
    myLogger.debug("Aborting called.");
    // In snapshot mode nothing is running, so the cancel is reported right away.
    if(CoreAsset.isSnapshotOpening()) {
       if (myFtpListener != null){
           myFtpListener.fileSetTransferCancelled();
       }
      myLogger.debug("Cannot abort in snapshot mode.");
      return true;
    }

    //check whether this scenario has been executed
    if (!myExecuted) {
     //must be external SW update
     //initiate abort sequence, start thread, and tell scenario has been aborted
      myLogger.debug("Aborting as external sw update.");
      // The interrupt is sent on a worker thread so that abort does not block for the BTS reply.
      CoreAssetThread worker = new CoreAssetThread() {
        protected Object construct() {
          return abortScenarioAsExternal();
        }
      };
      worker.start();
      return true;
    }
    // it has been started and not finished yet, start interrupt sequence
    myAborted = false;

    // The request has not been sent yet; stopping the server and setting myAborted makes
    // runScenario cancel before sending. myServer is assigned in runScenario, so it may still be
    // null here; runScenario then stops the server itself.
    if (!myInterruptMessageRequired) {
      // ftp server starting, that can be stopped here
      // mark aborted so that runScenario stops before sending the update request
      myAborted = true;
      if (myServer != null) {
        myServer.stopServer();
      }
       if (myFtpListener != null){
           myFtpListener.fileSetTransferCancelled();
       }
      myLogger.debug("Interrupt message not needed.");
      return true;
    }
    
    //update request sent but not acknowledged yet, in normal case this never happens!
    if (!myAckToStartReceived) {
        myLogger.warn("Trying to stop the update, but BTS-OM did not confirm the update yet, there has not been ACK for SWUpdateRequest, there is something wrong with OAM replies.");
    }

    CoreAssetThread worker = new CoreAssetThread() {
      protected Object construct() {
        return abortScenario();
      }
    };
    worker.start();

    return true;
  }
  
  /**
   * Uses its own sequence number and receiveFromBTS without a timeout. The scenario is deleted
   * before the reply is examined, because the reply is already in hand.
   */
  public Object abortScenarioAsExternal() {

    int seqNumber = myConnection.createScenario();
    SWUpdateInterruptRequest interruptRequest = new SWUpdateInterruptRequest(seqNumber, myType);
    myConnection.sendToBTS(interruptRequest);
    BTSMessage response = myConnection.receiveFromBTS(seqNumber);
    myConnection.deleteScenario(seqNumber);
    
    if (response instanceof Ack) {
      Ack ackResponse = (Ack) response;
      if (ackResponse.getAck()) {
        myLogger.debug("SW update stopped.");
        myFtpListener.fileSetTransferCancelled();
        return true;
      } else {
        myLogger.debug("SW update stop failed.");
        // 302 reports a BTS refusal to stop, and 28 reports an invalid reply or a null reply.
        myFtpListener.fileSetTransferCancellingFailed(302);
        return false;
      }
    } else {
      myLogger.debug("SW update stop failed, invalid message or connection lost.");
      myFtpListener.fileSetTransferCancellingFailed(28);
      return false;  
    }
  }

  
  /**
   * When the interrupt is acknowledged it only sets myAborted. The running runScenario later
   * reports fileSetTransferCancelled when the update result is not success.
   */
  public Object abortScenario() {

    int seqNumber = myConnection.createScenario();
    SWUpdateInterruptRequest interruptRequest = new SWUpdateInterruptRequest(seqNumber, myType);
    myConnection.sendToBTS(interruptRequest);
    BTSMessage response = myConnection.receiveFromBTS(seqNumber, 60000L);
    myConnection.deleteScenario(seqNumber);
    
    if (response instanceof Ack) {
      Ack ack = (Ack) response;
      if (!ack.getAck()) {
        myFtpListener.fileSetTransferCancellingFailed(ack.getNackReason());
      } else {
        myAborted = true;
      }
    } else if (response instanceof Timeout) {
        // A null reply or an unexpected message falls through here with no listener call.
        myFtpListener.fileSetTransferCancellingFailed(68);
    }
    return true;
  }

 /**
  * Executes the scenario. Doesn't do anything in snapshot model, notifies listener
  * about the unsupported operation instead.
  */
  public void execute() {
    // Single use: a second call throws even after the first run has completed.
    if (myExecuted) {
      throw new IllegalStateException("Cannot execute Scenario. " +
                                      "This scenario cannot be executed more than once.");
    }
    myExecuted = true;
    myAckToStartReceived = false;

    CoreAssetThread worker = new CoreAssetThread() {
      protected Object construct() {
   	    return runScenario();
      }

      protected void finished() {
      	// nothing to do
      }

    };
    worker.start();


    return;

  }

  public Object runScenario() {

    FTPTransferInfo ftpInfo;
    BTSMessage response;
    // The local address is read before the snapshot check; it is used as the FTP server address in
    // the request.
    String strThisIp = myConnection.getLocalIPAddress();

    if (CoreAsset.isSnapshotOpening()) {
      myLogger.debug("Snapshot open not supported.");
      myFtpListener.fileSetTransferFailed(85);
      return true;
    }
   
    mySeqNumber = myConnection.createScenario();
   
    //ready to start ftp server
    myServer = myConnection.getFileTransferFactory().getFileTransferServer();
    //notify server
    myServer.initListenerAndPath(myFtpListener, mySWFile.getParent());

    // The BTS downloads the file from this host's FTP server, serving the file's parent directory.
    ftpInfo = new FTPTransferInfo(mySWFile.getName(), strThisIp, myServer.getUserName(), myServer.getPassword().toCharArray());

    try {
	int port = myServer.startServer();
	//add port number, if differ from default
	if (port != 21) {
	    ftpInfo.setServerAddress(ftpInfo.getServerAddress() + ":" + port);
	}
    } catch( Exception fte ) {
      //server not started
      myConnection.deleteScenario(mySeqNumber);
      // 300 means the FTP server could not be started; the scenario is deleted before returning.
      myFtpListener.fileSetTransferFailed(300);
      return false;
    }
    
    
    // abort ran while the server was starting, so the update request is never sent.
    if (myAborted) {
    	//Wait for one second before deleting the scenario
    	myLogger.debug("update aborted, while ftp was starting.");
   		try {
    		Thread.sleep(1000);
   		} catch (InterruptedException ire) {
   			myLogger.debug("sleep interrupted.");
   		}

      myServer.stopServer();
      myConnection.deleteScenario(mySeqNumber);
        myFtpListener.fileSetTransferCancelled();
        return true;
    }
    
    SWUpdateRequest swUpdtReq = new SWUpdateRequest(mySeqNumber, myAutomaticActivation, ftpInfo, myType);
    // Set before sending, so an abort that races with the send takes the interrupt path rather
    // than only stopping the server.
    myInterruptMessageRequired = true;
    myConnection.sendToBTS(swUpdtReq);
    // No timeout is given, so the wait ends only on a reply, an interrupt or the connection's own
    // handling.
    response = myConnection.receiveFromBTS(mySeqNumber);
    if (response instanceof Ack) {
      Ack updateAck = (Ack) response;

      if(updateAck.getAck()){
    	//abort checks this flag to see whether the update request was acknowledged
    	myAckToStartReceived = true;
        myFtpListener.fileSetTransferStarted();
        // Replys come and must be handled here.
        while (true) {
          // Progress and phase notifications repeat until anything else arrives: SWUpToDate ends
          // the loop normally, while null or other messages end it as errors.
          response = myConnection.receiveFromBTS(mySeqNumber);

          if (response instanceof SWDLPhaseCompletedNotif) {
            SWDLPhaseCompletedNotif resp = (SWDLPhaseCompletedNotif) response;
            myFtpListener.fileTransferPhaseCompleted(resp.getFileName(), resp.getPhase(), resp.getResult());
          } else if (response instanceof DownloadProgressNotif) {
            DownloadProgressNotif resp = (DownloadProgressNotif) response;
            myFtpListener.fileSetTransferUpdated(resp.getDLPercentage());
          } else {
            // must be SWUpToDate(result) or null(wrong protocol) or other (illegal protocol), 
            // in all cases jump out of loop
            break;
          }

        }
        // The scenario is deleted first so that a later abort cannot send an interrupt for an
        // update that has already finished.
        if (response instanceof SWUpToDate) {
          //InterruptRequest must not occur after this point.
          myConnection.deleteScenario(mySeqNumber);
          //Stop the server
          myServer.stopServer();
            
	  SWUpToDate resp = (SWUpToDate) response;
	    // notify reset coverage
            try {
	            myResetCoverageListener.resetting(resp.getResetCoverage());
            } catch (Exception e) {
                //avoid exception when invoking gui
                myLogger.error("GUIException, resetCoverageListener.resetting, ", e);
            }

            if (resp.getUpdateResult() == 36) {
              // notify listener about successful swupdate operation
              try {
                  myFtpListener.fileSetTransferCompleted(mySWFile.toString());
              } catch (Exception e) {
                  //avoid exception when invoking gui
                  myLogger.error("GUIException, fileSetTransferCompleted, ", e);
              }
              return true;
            } else {
	      // update failed
                if (myAborted) {
                    try {
                        myFtpListener.fileSetTransferCancelled();
                    } catch (Exception e) {
                        //avoid exception when invoking gui
                        myLogger.error("GUIException, fileSetTransferCancelled, ", e);
                    }
                }
                else {
                    try {
	          	        myFtpListener.fileSetTransferFailed(301, resp.getUpdateError());
                    } catch (Exception e) {
                        //avoid exception when invoking gui
                        myLogger.error("GUIException, fileSetTransferFailed, ", e);
                    }
                }
    	        return false;
            }
        } else {
          //make the interrupt request non-ongoing
          myConnection.deleteScenario(mySeqNumber);
          //Stop the server
          myServer.stopServer();
            
          // unknown message, something went wrong
          // null == null message, connection down
          if (response != null) {
            // 28 means an unexpected message type, and 110 means a null reply from a broken
            // connection.
            myFtpListener.fileSetTransferFailed(28);
            myLogger.error("Wrong reply received from BTS. FilesUpToDate or Ack expected, " + response.getClass() + " received.");
          } else {
            myFtpListener.fileSetTransferFailed(110);
            myLogger.error("Null reply received from BTS, probably due broken connection. FilesUpToDate or Ack expected.");
          }
          return false;
        }
      } else {	
        //Stop the server
        myServer.stopServer();
          
        //the scenario is deleted below
        myLogger.debug("BTS refused SW Download with nackReason " + updateAck.getNackReasonString());
        // The server was stopped above; the scenario is deleted after the outer if.
        myFtpListener.fileSetTransferRejected(updateAck.getNackReason());
      }
    } else {  // response is not an Ack
      //Stop the server
      myServer.stopServer();
      
      // unknown message, something went wrong
      // null == null message, connection down
      if (response != null) {
        myFtpListener.fileSetTransferFailed(28);
        myLogger.error("Wrong reply received from BTS. Ack expected, " + response.getClass() + " received.");
      } else {
        myFtpListener.fileSetTransferFailed(110);
        myLogger.error("Null reply received from BTS. Ack expected.");
      }
    }
    
    //Delete the scenario if still defined
    myConnection.deleteScenario(mySeqNumber);
    return true;
  }

	public BTSMessage.Type getType() {
		return myType;
	}

	public void setType(BTSMessage.Type type) {
		this.myType = type;
	}
}
