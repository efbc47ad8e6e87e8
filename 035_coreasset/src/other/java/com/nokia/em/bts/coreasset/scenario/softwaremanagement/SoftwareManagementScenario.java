/*
 * Asks the BTS for a file transfer configuration and, depending on the reply, opens a file
 * transfer session and requests the named file, reporting the outcome to a FileTransferCallback.
 * start() marks the scenario as started and runs execute() on a ScenarioRunner thread, which
 * clears started when it finishes. execute() creates a scenario id on the connection, sends a
 * ScenarioRequest, waits for the reply and deletes the scenario. stop() redirects later callbacks
 * to a DefaultFileTransferManager, interrupts the scenario and aborts any open session. The fields
 * started, scenarioId, fileTransferSession and fileTransfer are shared between the caller's thread
 * and the runner thread.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.FileTransferConfigMessage;
import com.nokia.em.bts.coreasset.message.ScenarioRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.DefaultFileTransferManager;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferCallback;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import org.apache.log4j.Logger;

public class SoftwareManagementScenario implements Scenario {
   private FileTransferCallback fileTransfer;
   private BtsConnection connection;

   /**
    * Field initializers run before this body, so started is false and messageTarget is BTS unless
    * the other constructor replaces it.
    */
   public SoftwareManagementScenario(BtsConnection connection, FileTransferCallback fileTransfer) {
      this.log = Logger.getLogger(this.getClass());
      this.connection = connection;
      this.fileTransfer = fileTransfer;
   }

   /**
    * Runs the two-argument constructor first, then replaces the default BTS target.
    */
   public SoftwareManagementScenario(BtsConnection connection, FileTransferCallback fileTransfer, MessageTarget messageTarget) {
      this(connection, fileTransfer);
      this.messageTarget = messageTarget;
   }

   /**
    * Set by start() and cleared by ScenarioRunner.onRun(), which is why it is package-visible.
    */
   boolean started = false;
   Logger log;
   /**
    * Assigned only on the enabled configuration path of execute(); stop() aborts it only when it
    * is non-null.
    */
   private FileTransfer fileTransferSession;
   /**
    * Holds 0 until execute() assigns it, so a stop() before that point interrupts scenario id 0.
    */
   private int scenarioId;
   /**
    * 240000 ms is four minutes; execute() passes the same value as a literal.
    */
   private static final int RESPONSE_TIMEOUT = 240000;
   private MessageTarget messageTarget = MessageTarget.BTS;
   /**
    * Five messages: slot 0 is logged by stop(), slot 1 is the start() error, slot 2 prefixes
    * session-creation errors, slot 3 is logged in snapshot mode, and slot 4 is logged when the
    * transfer is reported done.
    */
   private static final String[] strings;

   // Decodes the string table.
   static {
      // Works like ScenarioRunner's table but with its own key cycle: stages -1 to 2 fill slots 0
      // to 3, and stage 3 fills slot 4 and publishes the table.
      String[] table = new String[5];
      String[] target = table;
      int index = 0;
      String encoded = "";
      int stage = -1;

      decode:
      while(true) {
         int currentStage = stage;
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         int position = 0;
         int limit = length;
         char[] buffer = chars;
         int scanning;
         if(length <= 1) {
            scanning = 0;
         } else {
            scanning = 1;
         }

         while(true) {
            if(scanning == 0) {
               char[] current = buffer;
               int slot = position;

               while(true) {
                  char value = current[slot];
                  int key;
                  // For example, position 3 gives 3 % 5 = 3 and key 30.
                  switch (position % 5) {
                     case 0:
                        key = 127;
                        break;
                     case 1:
                        key = 127;
                        break;
                     case 2:
                        key = 106;
                        break;
                     case 3:
                        key = 30;
                        break;
                     default:
                        key = 63;
                  }

                  current[slot] = (char)(value ^ key);
                  position++;
                  if(limit != 0) {
                     break;
                  }

                  current = buffer;
                  slot = limit;
               }

               scanning = 1;
               continue;
            }

            if(limit <= position) {
               String text = (new String(buffer)).intern();
               switch (currentStage) {
                  case 0:
                     target[index] = text;
                     target = table;
                     index = 2;
                     encoded = "";
                     stage = 1;
                     continue decode;
                  case 1:
                     target[index] = text;
                     target = table;
                     index = 3;
                     encoded = "";
                     stage = 2;
                     continue decode;
                  case 2:
                     target[index] = text;
                     target = table;
                     index = 4;
                     encoded = "";
                     stage = 3;
                     continue decode;
                  case 3:
                     target[index] = text;
                     strings = table;
                     break decode;
                  default:
                     target[index] = text;
                     target = table;
                     index = 1;
                     encoded = "";
                     stage = 0;
                     continue decode;
               }
            }

            scanning = 0;
         }
      }
   }

   @Override
   public void start() {
      try {
         // A second start() throws while a run is still marked as started.
         if(this.started) {
            throw new IllegalStateException(strings[1]);
         }
      } catch (IllegalStateException e) {
         throw e;
      }

      // Set before the thread is launched, so a call made during the run is rejected.
      this.started = true;
      ScenarioThread task = new ScenarioRunner(this);
      task.start();
   }

   protected Object execute() {
      try {
         // In snapshot mode no BTS traffic happens: the callback is told the transfer of "85" is
         // done and the result is true.
         if(CoreAssetFactory.isSnapshotMode()) {
            this.log.debug(strings[3]);
            this.fileTransfer.transferDone(String.valueOf(85));
            return true;
         }
      } catch (FileTransferException e) {
         throw e;
      }

      // This id tags the request and the awaited reply; the FileListMessage below also carries it,
      // after deleteScenario has run.
      this.scenarioId = this.connection.createScenario();
      ScenarioRequest request = new ScenarioRequest(this.scenarioId, this.messageTarget);
      this.connection.sendToBTS(request);
      // Waits up to 240000 ms for the reply to this scenario; a null reply fails the instanceof
      // test and takes the failure branch.
      BtsMessage response = this.connection.receiveFromBTS(this.scenarioId, 240000L);
      this.connection.deleteScenario(this.scenarioId);
      boolean enabled;
      if(response instanceof FileTransferConfigMessage) {
         FileTransferConfigMessage config = (FileTransferConfigMessage)response;
         FileTransferRequest ftRequest = config.getTransferInfo();
         String fileName = ftRequest.getFileName();
         // When the configuration is enabled, a session is built from the transfer request with a
         // TransferListener that wraps the current callback.
         if(config.isEnabled()) {
            TransferListener ftCallback = new TransferListener(this.fileTransfer);

            try {
               this.fileTransferSession = this.connection.getFileTransferFactory().createFileTransfer();
               this.fileTransferSession.setRequest(ftRequest);
               this.fileTransferSession.setListener(ftCallback);
            } catch (FileTransferException ex) {
               this.log.error(new StringBuilder(strings[2]).append(ex.toString()).toString());
               this.fileTransfer.transferDone(fileName);
            }

            // The file list holds exactly one name, the one from the transfer request.
            String[] names = new String[]{null};
            names[0] = ftRequest.getFileName();
            FileListMessage fileRequest = new FileListMessage(this.scenarioId, names);
            this.connection.sendToBTS(fileRequest);
            // When SoftwareManagementConfig.state is nonzero, the transfer is also reported done
            // right after the request is sent.
            if(SoftwareManagementConfig.state != 0) {
               this.log.debug(strings[4]);
               this.fileTransfer.transferDone(fileName);
            }
            enabled = true;
         } else {
            // With transfers disabled, the file is reported done without any transfer, and the run
            // still counts as a success.
            this.log.debug(strings[4]);
            this.fileTransfer.transferDone(fileName);
            enabled = true;
         }
      } else {
         // A reply of any other type reports failure code 37 and returns false, which
         // ScenarioRunner logs as an error.
         this.fileTransfer.transferFailed(37);
         enabled = false;
      }

      return enabled;
   }

   @Override
   public boolean stop() {
      try {
         // Because execute() reads fileTransfer at each step, replacing it sends any later
         // callbacks from a running execute() to the default manager instead of the caller's
         // callback.
         this.fileTransfer = new DefaultFileTransferManager();
         if(this.connection != null) {
            this.log.debug(strings[0]);
            this.connection.interruptScenario(this.scenarioId);
         }
      } catch (IllegalStateException e) {
         throw e;
      }

      try {
         // The session exists only if execute() reached the enabled configuration path.
         if(this.fileTransferSession != null) {
            this.fileTransferSession.abort();
         }

         // Returns true whenever no exception escapes.
         return true;
      } catch (IllegalStateException e) {
         throw e;
      }
   }
}
