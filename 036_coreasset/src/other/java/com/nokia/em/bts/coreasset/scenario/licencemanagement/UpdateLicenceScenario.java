package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferServer;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.LicenceUpToDate;
import com.nokia.em.bts.coreasset.message.LicenceUpdateRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Scenario for updating licences to the BTS.
 */
public class UpdateLicenceScenario implements Scenario
{
  private BTSConnection myConnection;
  private LicenceListener myLicenceListener;
  private String myFileId;
  private boolean myExecution = false;

  //logs
  private Logger myLogger = Logger.getLogger(getClass());

  /**
   * Create scenario object for updating licence to the BTS.
   *
   * @param theConnection Connection object used to communicate with the BTS
   * @param theLicenceListener Object listening licence related callbacks
   * @param theFileId Full path and file name of binary licence file.
   */    
  public UpdateLicenceScenario(BTSConnection theConnection,
                               LicenceListener theLicenceListener,
                               String theFileId)
  {
    myConnection         = theConnection;
    myLicenceListener    = theLicenceListener;
    myFileId             = theFileId;
  } //UpdateLicenceScenario

  /**
   * Execute scenario in a background thread. Update
   * information is returned to the observer object.
   */
  public void execute() 
  {
    if (myExecution)
    {
      //error
      throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
    } //if

   myExecution = true;

   //run the scenario in a background thread
   CoreAssetThread thread = new CoreAssetThread()
   {
    // -1 until createScenario returns; finished() releases whatever value is here, including -1 if
    // setup failed first.
    int mySeqNumber = -1;

    protected Object construct()
    {
      // Licence update has no snapshot form; it reports failure code 10 without contacting the
      // BTS.
      if (CoreAsset.isSnapshotOpening())
      {
        myLogger.debug("Snapshot open not supported.");
        myLicenceListener.updateFailed(myFileId, 10);
        return new Boolean(true);
      }
      
      try
      {
        String localIpAddress = myConnection.getLocalIPAddress();

        //launch FTP server
        FTPTransferInfo ftpInfo;
        File file = new File(myFileId);
        //create and init Server
        mySeqNumber = myConnection.createScenario();
        FileTransferServer server = myConnection.getFileTransferFactory().getFileTransferServer();
        // The FTP server serves the licence file's parent directory, and the BTS is told only the
        // file name.
        server.initListenerAndPath(new FileTransferAdapter(), file.getParent());
        ftpInfo = new FTPTransferInfo(file.getName(),
                                 localIpAddress,
                                 server.getUserName(),
                                 server.getPassword().toCharArray());
        int port;

        //start the FTP server
        try
        {
          port = server.startServer();
          // A non-default port is appended to the address; with port 2121 the address becomes
          // "<ip>:2121".
          if (port != 21) //not the default port: add it to the server address
          {
            ftpInfo.setServerAddress(ftpInfo.getServerAddress() + ":" + port);
          }
        }
        catch (Exception e)
        {
          // If the server cannot start, no request is sent and the listener gets error code 6.
          myLicenceListener.updateFailed(myFileId, 6);
          myLogger.error("Unable to start FTP Server.", e);
          return new Boolean(false);
        }
        
        //try to create and send a request
        LicenceUpdateRequest updateProcess = new LicenceUpdateRequest(mySeqNumber, ftpInfo);
        
        //send to BTS
        myConnection.sendToBTS(updateProcess);
        
        //receiving a response from BTS
        BTSMessage reply = myConnection.receiveFromBTS(mySeqNumber);
        // The update is two replies on one sequence number: first an Ack that accepts or refuses
        // it, then a LicenceUpToDate with the result.
        if (reply instanceof Ack)
        {
          //BTS has received the update request
          Ack ack = (Ack) reply;
          if (ack.getAck())
          {
            // Accepted only means the BTS took the request; the final result still has to arrive.
            myLicenceListener.updateAccepted(myFileId);
          }
          else
          {
            // A Nack ends the scenario before the second receive.
            myLicenceListener.updateDenied(myFileId);
            myLogger.debug("BTS Nacked, reason " + ack.getNackReasonString());
            return new Boolean(false);
          }
        }
        else
        {
          myLogger.error("Wrong reply received from BTS. Ack expected.");
          myLicenceListener.updateFailed(myFileId, 5);
          return new Boolean(false);
        }

        //receive information about licence update status
        reply = myConnection.receiveFromBTS(mySeqNumber);

        if (reply instanceof LicenceUpToDate)
        {
          LicenceUpToDate licenceUpToDate = (LicenceUpToDate) reply;
          int result = licenceUpToDate.getUpdateResult();

          // 36 is the only success code; 77, 79, 80, 82 and 83 map to listener codes 1, 3, 4, 7
          // and 8, and anything else maps to 5.
          if (result == 36)
          {
            myLicenceListener.updateSuccessful(myFileId);
            server.stopServer();
            return new Boolean(true);
          }
          else if (result == 77)
          {
            myLicenceListener.updateFailed(myFileId, 1);
          }
          else if (result == 79)
          {
            myLicenceListener.updateFailed(myFileId, 3);
          }
          else if (result == 80)
          {
            myLicenceListener.updateFailed(myFileId, 4);
          }
          else if (result == 82)
          {
            myLicenceListener.updateFailed(myFileId, 7);
          }
          else if (result == 83)
          {
            myLicenceListener.updateFailed(myFileId, 8);
          }
          else
          {
            //unexpected result code
            myLogger.debug("Wrong response code received from BTS, "
                      + result + " received.");
            myLicenceListener.updateFailed(myFileId, 5);
          }

          // one of the above if-sentence has matched OR
          // incorrect result received.
          server.stopServer();
          return new Boolean(false);
        }
        else
        {
          //error
          myLicenceListener.updateFailed(myFileId, 5);
          // A null reply is logged as "null received" rather than dereferenced.
          myLogger.debug("Wrong reply received from BTS, LicenceUpToDate expected, "
                    + (reply == null? null : reply.getClass())
                    + " received.");
          server.stopServer();
        } //else
      } //try
      catch(Exception e)
      {
        // All exceptions after setup, including failures to send or receive, are reported as error
        // code 9.
        myLogger.error("Unknown Error occurred." + e.getMessage());
        myLicenceListener.updateFailed(myFileId, 9);
      } //catch

      return new Boolean(false);
    } //construct

    /**
     * Clean up operation: release the scenario sequence number.
     */
    protected void finished() {
      // Releases the sequence number taken in construct(); myExecution is not reset here.
      myConnection.deleteScenario(mySeqNumber);
    } //finish
   };

   //because scenario running on the background, we leave the execute finished
   thread.start();
  } //execute

  /**
   * Notification to the scenario to cancel its execution.
   * 
   * @return true because scenario resources can be freed immediately
   */
  public boolean abort()
  {
    // Nothing is interrupted; any running update continues in its thread.
    return true;
  } //abort
}
