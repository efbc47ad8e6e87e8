/*
 * Downloads one file from a BTS and reports the outcome to the BTS as a file-list message. run()
 * checks the path and calls transferFile(), which calls downloadFile() up to three times with a
 * pause after each failed attempt. A non-empty file is wrapped in a TechLogScenario6 and added to
 * the LogFileTask registry; after three failures the callback is told and the message gets status
 * 37. cancel() sets the flag the retry loop checks, cancels the current FileTransfer and sends a
 * cancel message, after which transferFile() sends nothing more.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.io.File;
import java.util.Optional;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferCallback;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.poseidon.util.file.diskspace.DiskSpaceException;

/**
 * Task is responsible for transferring a single techlog file.
 */
public class TechLogFileTask implements Runnable {

   private Logger log = Logger.getLogger(getClass());
   /**
    * Total number of download attempts, not extra retries: attempts run as 0, 1 and 2.
    */
   private static final int MAX_RETRIES = 3;

   private BtsConnection connection;
   private FileTransferRequest transferSpec;
   /**
    * Receives the scenario built from a successfully downloaded file.
    */
   private LogFileTask scenarioRegistry;
   /**
    * Passed to every transfer; also gets UNSET as its result on a disk-space failure and gets
    * onTransferFailed after three failed attempts.
    */
   private FileTransferCallback transferSession;
   /**
    * Null until the first attempt and replaced on each attempt, so cancel() reaches the transfer
    * started most recently.
    */
   private FileTransfer fileTransfer;

   /**
    * Never null after construction; transferFile() later trims it.
    */
   private String filePath = "";
   private int requestId;
   private int retryDelayMillis;

   /**
    * Result given to the callback when a download stops for lack of disk space.
    */
   static final int UNSET = -1;
   private boolean cancelled = false;
   private boolean finished = false;

   public TechLogFileTask(BtsConnection connection, FileTransferRequest transferSpec,
         LogFileTask scenarioRegistry, FileTransferCallback transferSession, int requestId,
         int retryDelayMillis) {
      super();
      this.connection = connection;
      this.transferSpec = transferSpec;
      this.scenarioRegistry = scenarioRegistry;
      this.transferSession = transferSession;
      this.requestId = requestId;
      this.retryDelayMillis = retryDelayMillis;
      // A null path from the request becomes "", so run() only logs and cancel() does nothing.
      this.filePath = Optional.ofNullable(transferSpec.getFilePath()).orElse("");
   }

   @Override
   public void run() {
      // A path made only of whitespace is also skipped without any transfer.
      if (filePath!=null && filePath.trim().length()>0) {
         log.debug(messages[7] + filePath);
         try {
            transferFile();
         }
         catch(DiskSpaceException e) {
            // handleException has already sent the cancel message to the BTS by the time this
            // exception arrives, so only the callback result is set here.
            transferSession.setResult(UNSET);
            log.debug(messages[6]);
         }
      }
      else {
         log.debug(messages[5]);
      }
      // Set after a skip, a disk-space stop or a normal finish alike; cancel() checks it to do
      // nothing once the task is done.
      finished = true;
   }

   /**
    * Downloads file from BTS using interface which is exposed by master.
    * <p>
    * File will be handed over to in-server scenario after transfer is successfully done.
    * <p>
    * If disk space runs out then cancel command is sent towards BTS.
    */
   protected void transferFile() throws DiskSpaceException {
      // The name and the BTS message use the trimmed path, while onTransferFailed below gets the
      // untrimmed path from the request.
      filePath = filePath.trim();
      String fileName = TechLogFileUtils.getFileName(filePath);
      File file = null;
      int attempts=0;
      // Ends with attempts at 3 only when every attempt failed; a good file breaks out early with
      // attempts at 0, 1 or 2.
      for (; attempts<MAX_RETRIES && !cancelled; ++attempts) {
         try {
            file = downloadFile();
            // A null or zero-length file counts as a failed attempt and is tried again.
            if (file!=null && file.length() > 0) {
               break;
            }
         } catch (Exception e) {
            log.error(messages[4], e);
            // Rethrows a disk-space failure, which leaves the loop and this method at once; any
            // other exception is only logged and the next attempt follows.
            TechLogFileUtils.handleException(connection, requestId, filePath, e);
         }
         // Also runs after the third failed attempt, before the failure is reported.
         waitBeforeRetry();
      }
      FileListMessage message = TechLogFileUtils.createMessage(requestId, filePath);
      // After a cancel nothing is reported here, because cancel() has already sent its own
      // message.
      if (cancelled == false) {
         if (attempts == MAX_RETRIES) {
            log.debug(messages[2] + fileName);
            try {
               // A failing callback is only logged, so the failure status is still sent to the
               // BTS.
               transferSession.onTransferFailed(transferSpec.getFilePath());
            } catch (Exception e) {
               log.error(messages[3] + e);
            }
            message.setStatus(37);
         }
         else {
            // Reached only through the break, so the file is non-null and non-empty.
            TechLogScenario6 scenario = new TechLogScenario6(fileName, file);
            scenarioRegistry.addScenario(scenario);
         }
         // Sends code 119 from createMessage on success, or the same message with status 37 after
         // three failures.
         connection.sendToBTS(message);
      }
   }

   protected File downloadFile() throws FileTransferException {
      // A new transfer object for each attempt.
      fileTransfer = connection.getFileTransferFactory().createFileTransfer();
      fileTransfer.setRequest(transferSpec);
      return fileTransfer.transfer(transferSession);
   }

   private void waitBeforeRetry() {
      try {
         // An interrupt only cuts the pause short; it is logged and the next attempt goes ahead.
         Thread.sleep(retryDelayMillis);
      } catch (InterruptedException e) {
         log.error(messages[0], e);
      }
   }

   public boolean isFinished() {
      return finished;
   }

   /**
    * Cancels the download task
    */
   public void cancel() {
      if (finished==false && filePath.isEmpty()==false) {
         cancelled = true;
         try {
            // Exceptions from cancelling the transfer are logged so the cancel message below is
            // still sent.
            Optional.ofNullable(fileTransfer).ifPresent(t -> t.cancel());
         } catch (Exception e) {
            log.debug(messages[1], e);
         }
         TechLogFileUtils.sendCancel(connection, requestId, filePath);
      }
   }
   private static final String[] messages;

   // Decodes the obfuscated log messages.
   static {
      // Fills the eight slots in order: state -1 writes slot 0, each later state writes the next
      // slot, and state 6 writes slot 7 and only then assigns messages.
      String[] table = new String[8];
      String[] target = table;
      int slot = 0;
      String encoded = "";
      int state = -1;
      l1: while (true) {
         int prevState = state;
         char[] chars = encoded.toCharArray();
         int len = chars.length;
         int pos = 0;
         int end = len;
         char[] chars1 = chars;
         int phase;
         if (len <= 1) {
            phase = 0;
         } else {
            phase = 1;
         }
         while (true) {
            if (phase == 0) {
               char[] chars2 = chars1;
               int k = pos;
               while (true) {
                  char ch = chars2[k];
                  int key;
                  // Each character is XORed with one of five keys picked by its position modulo 5.
                  switch (pos % 5) {
                     case 0:
                        key = 't';
                        break;
                     case 1:
                        key = '9';
                        break;
                     case 2:
                        key = '9';
                        break;
                     case 3:
                        key = 'S';
                        break;
                     default:
                        key = '~';
                        break;
                  }
                  chars2[k] = (char) (ch ^ key);
                  pos++;
                  if ((end = end) != 0) {
                     break;
                  }
                  chars2 = chars1;
                  k = end;
               }
               phase = 1;
               continue;
            }
            if ((end = end) <= pos) {
               String str = new String(chars1).intern();
               int k = end;
               switch (prevState) {
                  case 6:
                     target[slot] = str;
                     messages = table;
                     break l1;
                  case 5:
                     target[slot] = str;
                     target = table;
                     slot = 7;
                     encoded = "";
                     state = 6;
                     break;
                  case 4:
                     target[slot] = str;
                     target = table;
                     slot = 6;
                     encoded = "";
                     state = 5;
                     break;
                  case 3:
                     target[slot] = str;
                     target = table;
                     slot = 5;
                     encoded = "";
                     state = 4;
                     break;
                  case 2:
                     target[slot] = str;
                     target = table;
                     slot = 4;
                     encoded = "";
                     state = 3;
                     break;
                  case 1:
                     target[slot] = str;
                     target = table;
                     slot = 3;
                     encoded = "";
                     state = 2;
                     break;
                  case 0:
                     target[slot] = str;
                     target = table;
                     slot = 2;
                     encoded = "";
                     state = 1;
                     break;
                  default:
                     target[slot] = str;
                     target = table;
                     slot = 1;
                     encoded = "";
                     state = 0;
                     break;
               }
               continue l1;
            }
            phase = 0;
         }
      }
   }
}
