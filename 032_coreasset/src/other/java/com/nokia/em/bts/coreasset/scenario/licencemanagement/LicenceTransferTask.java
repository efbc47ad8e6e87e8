/*
 * Sends one licence file transfer request to the BTS and maps its replies to reporter calls.
 * execute() creates a scenario id, opens a file-transfer session on the file's parent directory,
 * and sends a FileTransferRequest with the file name, local IP address, session credentials and
 * the scenario's mode. It then expects an ErrorResponse acknowledgement followed by a
 * ResultCodeMessage on that id. Each failing step reports a status code and returns false, and
 * cleanup() deletes the stored id.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.BTSFactory;
import com.nokia.em.bts.coreasset.message.FileTransferRequest;
import com.nokia.em.bts.coreasset.message.ResultCodeMessage;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

import java.io.File;

class LicenceTransferTask extends AsyncTask
{
  final LicenceScenario3 scenario;
  /**
   * Stays -1 until createScenario() returns, so cleanup() passes -1 when snapshot mode or an
   * earlier exception ends execute() first.
   */
  int scenarioId = -1;
  private static final String[] logMessages;
  
  static
  {
    // Decode the obfuscated message texts with a rotating XOR key
    String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++)
    {
      char[] chars = encoded[index].toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
        int key;
        switch (i % 5)
        {
        case 0:
          key = 72;
          break;
        case 1:
          key = 31;
          break;
        case 2:
          key = 11;
          break;
        case 3:
          key = 19;
          break;
        default:
          key = 40;
          break;
        }
        chars[i] = (char)(chars[i] ^ key);
      }
      decoded[index] = new String(chars).intern();
    }
    logMessages = decoded;
  }
  
  LicenceTransferTask(LicenceScenario3 aScenario)
  {
    this.scenario = aScenario;
  }
  
  protected Object execute()
  {
    boolean verbose = BtsErrorHandler.verbose;
    // In snapshot mode nothing is sent: status 10 is reported and true is returned without
    // creating a scenario id or a session.
    if (BTSFactory.isSnapshotEnabled())
    {
      this.scenario.logger.debug(logMessages[1]);
      this.scenario.reporter.reportStatus(this.scenario.filePath, 10);
      return Boolean.valueOf(true);
    }
    try
    {
      String localIPAddress = this.scenario.connection.getLocalIPAddress();
      File file = new File(this.scenario.filePath);
      this.scenarioId = this.scenario.connection.createScenario();
      

      FileTransferSession session = this.scenario.connection.getFileTransferFactory().createSession();
      session.begin(new FileTransferAdapter(), file.getParent());
      
      FileTransferInfo info = new FileTransferInfo(file.getName(), localIPAddress, session.getUserName(), session.getPassword().toCharArray());
      try
      {
        // A port other than 21 is appended to the transfer arguments; a failure reading it reports
        // status 6 and returns before any request is sent.
        int returnCode = session.getPort();
        if (returnCode != 21) {
          info.setArguments(info.getArguments() + "" + returnCode);
        }
      }
      catch (Exception e1)
      {
        this.scenario.reporter.reportStatus(this.scenario.filePath, 6);
        this.scenario.logger.error(logMessages[5], e1);
        return Boolean.valueOf(false);
      }
      FileTransferRequest request = new FileTransferRequest(this.scenarioId, info, this.scenario.mode);
      this.scenario.connection.sendToBTS(request);
      

      BtsMessage reply = this.scenario.connection.receiveFromBTS(this.scenarioId);
      // An error reply reports status 117 before its type is checked; a null reply skips this test
      // and falls into the non-ErrorResponse branch, reporting status 5.
      if ((reply != null) && (reply.isError()))
      {
        this.scenario.reporter.reportStatus(this.scenario.filePath, 117);
        this.scenario.logger.error(logMessages[4]);
        return Boolean.valueOf(false);
      }
      if ((reply instanceof ErrorResponse))
      {
        ErrorResponse errorResponse = (ErrorResponse)reply;
        boolean acknowledged = errorResponse.isAcknowledged();
        if (acknowledged)
        {
          this.scenario.reporter.reportSuccess(this.scenario.filePath);
        }
        // An acknowledged reply reports success and goes on to wait for the result code; an
        // unacknowledged one, or any reply while verbose is set, reports failure, logs the
        // description and returns false.
        if (!acknowledged || verbose)
        {
          this.scenario.reporter.reportFailure(this.scenario.filePath);
          this.scenario.logger.debug(logMessages[9] + errorResponse.getDescription());
          return Boolean.valueOf(false);
        }
      }
      else
      {
        this.scenario.logger.error(logMessages[0]);
        this.scenario.reporter.reportStatus(this.scenario.filePath, 5);
        return Boolean.valueOf(false);
      }
      reply = this.scenario.connection.receiveFromBTS(this.scenarioId);
      if ((reply instanceof ResultCodeMessage))
      {
        int resultCode = ((ResultCodeMessage)reply).getCode();
        // Code 36 is the only result that reports completion and returns true; every other code
        // closes the session and returns false.
        if (resultCode == 36)
        {
          this.scenario.reporter.reportCompleted(this.scenario.filePath);
          session.close();
          return Boolean.valueOf(true);
        }
        // Listed codes map to their own status, e.g. 79 reports 3 and 139 reports 12; an unlisted
        // code only gets the generic status 5 below.
        boolean knownCode = true;
        if (resultCode == 77)
        {
          this.scenario.reporter.reportStatus(this.scenario.filePath, 1);
        }
        else if (resultCode == 79)
        {
          this.scenario.reporter.reportStatus(this.scenario.filePath, 3);
        }
        else if (resultCode == 80)
        {
          this.scenario.reporter.reportStatus(this.scenario.filePath, 4);
        }
        else if (resultCode == 82)
        {
          this.scenario.reporter.reportStatus(this.scenario.filePath, 7);
        }
        else if (resultCode == 83)
        {
          this.scenario.reporter.reportStatus(this.scenario.filePath, 8);
        }
        else if (resultCode == 139)
        {
          this.scenario.reporter.reportStatus(this.scenario.filePath, 12);
        }
        else
        {
          knownCode = false;
        }
        // With the verbose flag set, known codes also fall through to the generic report
        if (!knownCode || verbose)
        {
          this.scenario.logger.debug(logMessages[3] + resultCode + logMessages[7]);
          this.scenario.reporter.reportStatus(this.scenario.filePath, 5);
        }
        session.close();
        return Boolean.valueOf(false);
      }
      // A second reply that is not a ResultCodeMessage, null included, reports status 5 and logs
      // the reply's class.
      this.scenario.reporter.reportStatus(this.scenario.filePath, 5);
      this.scenario.logger.debug(logMessages[8] + (reply == null ? null : reply.getClass()) + logMessages[2]);
      session.close();
    }
    catch (Exception e)
    {
      // Any exception after the snapshot check, from the connection, session or reporter calls, is
      // logged with its message and reported as status 9.
      this.scenario.logger.error(logMessages[6] + e.getMessage());
      this.scenario.reporter.reportStatus(this.scenario.filePath, 9);
    }
    return Boolean.valueOf(false);
  }
  
  @Override
  protected void cleanup()
  {
    this.scenario.connection.deleteScenario(this.scenarioId);
  }
}
