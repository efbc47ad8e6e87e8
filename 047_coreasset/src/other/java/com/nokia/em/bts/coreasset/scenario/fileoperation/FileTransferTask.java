/*
 * Runs one file transfer on its own thread, with all state read from and written back to the
 * owning scenario. It first checks that the master is free. It then copies the source into a
 * temporary file, which the scenario's snapshot saver later copies out. Next it opens a transfer
 * serving the source's directory, sends the BTS a file-list message carrying a chosen checksum,
 * and waits for the reply. Every outcome is reported through the scenario's listener, except a
 * failure to read the port.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer2;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.FileListResponse;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;
import com.nokia.em.poseidon.util.file.FileUtil;

import java.io.File;

class FileTransferTask extends ScenarioThread 
{

   //-------------------------------------------------------------
   // Attributes
   //-------------------------------------------------------------

   /**
    * The scenario that started this task
    */
   final FileTransferScenario scenario;

   /**
    * Looked up by index 0 to 7: most entries are log texts, and entry 7 is the system property key
    * that names the temp directory.
    */
   private static final String[] MESSAGES = {
      "".intern(), "".intern(), "".intern(), "".intern(),
      "".intern(), "".intern(), "".intern(), "".intern()
   };

   //-------------------------------------------------------------
   // Constructors
   //-------------------------------------------------------------

   FileTransferTask(FileTransferScenario scenario) {
      this.scenario = scenario;
   }

   //-------------------------------------------------------------
   // Overridden methods
   //-------------------------------------------------------------

   protected Object doWork() 
   {
      // Check that master is not busy
      if (CoreAssetState.isMasterBusy()) {
      	// Returns true here even though the listener is told of failure code 85; nothing has been
      	// opened yet, so there is nothing to close.
      	scenario.logger.debug(MESSAGES[3]);
         scenario.listener.fileTransferFailed(85,-1,"");
         return true;
      }
      
      try {
         String localIP = scenario.connection.getLocalIPAddress();
         File file = new File(scenario.sourcePath);
         // Take temp clone into a temp file
         scenario.tempFile = new File(System.getProperty(MESSAGES[7]) + CoreAssetState.PATH_SEPARATOR + scenario.fileName);
         // The temp path joins the directory named by the MESSAGES[7] property with
         // scenario.fileName; SnapshotSaver reads scenario.tempFile, so this copy must exist
         // before a snapshot is saved.
         FileUtil.copyFile(scenario.tempFile, file);
         scenario.tempFile.deleteOnExit();
         int scId = scenario.connection.createScenario();
         FileTransfer2 transferInstance = 
            scenario.connection.getFileTransferFactory().createFileTransfer();
         // The transfer serves the source file's parent directory, so the info below names only
         // the bare file name.
         transferInstance.open(new FileTransferHandler(), file.getParent());
         FileTransferInfo transferInfo = 
            new FileTransferInfo(file.getName(), localIP, 
                  transferInstance.getUserName(), transferInstance.getPassword().toCharArray());
         try {
            int ftpResult = transferInstance.getPort();
            // A port other than 0x15 is appended directly to the host address text; any exception
            // here logs and returns false without calling the listener.
            if (ftpResult != 0x15) {
               transferInfo.setHostAddress(transferInfo.getHostAddress() + "" + ftpResult);
            }
         }
         catch (Exception e) {
            scenario.logger.error(MESSAGES[0], e);
            return false;
         }
         FileListResponse msg;
         // A preset checksum wins even when checksumEnabled is false, and only this branch builds
         // the message without the scenario's target.
         if (scenario.presetChecksum != -1) {
            msg = new FileListResponse(scId, transferInfo, scenario.type, 
                  scenario.presetChecksum);
         }
         else if (scenario.checksumEnabled) {
            long checksum = scenario.computeChecksum(file);
            msg = new FileListResponse(scId, transferInfo, scenario.type, 
                  checksum, this.scenario.target);
         }
         else {
            msg = new FileListResponse(scId, transferInfo, scenario.type,
                  this.scenario.target);
         }
         scenario.connection.sendToBTS(msg);

         Message response = 
            scenario.connection.receiveFromBTS(scId, scenario.receiveTimeout);
         // The BTS scenario id is released as soon as a reply or timeout returns, before the reply
         // is inspected.
         scenario.connection.deleteScenario(scId);
         if (response instanceof FileListMessage) 
         {
            FileListMessage fileListMsg = (FileListMessage) response;
            int result = fileListMsg.getResultCode();
            // Only result 36 counts as success; any other result, together with its info code and
            // text, is passed on unchanged.
            if (result == 36) 
            {
               scenario.listener.fileTransferSucceeded(scenario.sourcePath, 
                     fileListMsg.getInfoCode(), 
                     fileListMsg.getInfoText());
               transferInstance.close();				    	
               scenario.logger.debug(MESSAGES[1]+scenario.sourcePath);
               return true;
            } 
            else 
            {
               scenario.logger.debug(MESSAGES[4] + 
                     result);
               scenario.listener.fileTransferFailed(
                     result,fileListMsg.getInfoCode(), fileListMsg.getInfoText());
               transferInstance.close();				    	
               return false;
            }
         } 
         else if (response instanceof ErrorMessage) 
         {
            scenario.logger.warn(MESSAGES[6]);
            scenario.listener.fileTransferFailed(68,-1,"");
            transferInstance.close();				    	
            return false;
         }
         else {
            // Reached for any other message type and also for a null reply, since instanceof is
            // false for null.
            scenario.logger.error(MESSAGES[2]);
            scenario.listener.fileTransferFailed(28,-1,"");
            transferInstance.close();				    	
            return false;
         }
      }
      catch (Exception ex) {
         scenario.logger.error(MESSAGES[5] + ex.getMessage());
         // Catches copy, checksum and connection errors alike and reports code 30; the open
         // transfer is not closed on this path.
         scenario.listener.fileTransferFailed(30,-1,"");
         return false;
      }
   }

}
