/*
 * Holds the state of one commissioning run: a callback, a connection, the target origin and two
 * thread-safe queues of file names. start() hands the scenario to a CommissioningTask, which fills
 * both queues and attaches a TransferListener to each transfer. The listener removes the head of a
 * queue on each event, so events must come in the order the names were queued. The static
 * retryFlag is read at construction and toggled by the task, and it changes behaviour in both
 * classes.
 */
package com.nokia.em.bts.coreasset.scenario.commissioning;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.DefaultFileTransferListener;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public class CommissioningScenario implements Scenario {

   final CommissioningCallback callback;
   final Logger logger;
   final BtsConnection connection;
   /**
    * Filled by CommissioningTask and drained by failed and succeeded transfer events;
    * copy-on-write lists allow this from different threads.
    */
   protected List<String> pendingNames;
   /**
    * Drained one entry per progress event, independently of pendingNames.
    */
   protected List<String> pendingFailedNames;
   /**
    * Sent in the create scenario request; the three-argument constructor replaces it.
    */
   MessageOrigin destination = MessageOrigin.BTS;

   /**
    * Shared by all instances; the task flips it after an unexpected response.
    */
   public static boolean retryFlag;

   private static final String PREPARE_LOG = decrypt("");

   // Restores an XOR-masked string literal
   private static String decrypt(String s) {
      // XORs each character with one of five keys picked by position modulo 5, so applying it
      // twice gives back the input.
      char[] chars = s.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 48;
               break;
            case 1:
               key = 84;
               break;
            case 2:
               key = 98;
               break;
            case 3:
               key = 45;
               break;
            default:
               key = 61;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   public CommissioningScenario(CommissioningCallback callback, BtsConnection connection) {
      // Read once, so a change by a running task does not affect the rest of this constructor.
      boolean localRetry = retryFlag;
      this.callback = callback;
      this.logger = Logger.getLogger(getClass());
      this.connection = connection;
      pendingNames = new CopyOnWriteArrayList<String>();
      pendingFailedNames = new CopyOnWriteArrayList<String>();
      // Counts scenarios built while retryFlag was set; the task only flips the flag once this
      // count is non-zero.
      if(localRetry) {
          CoreAsset.instances++;
      }
   }
   
   public CommissioningScenario(CommissioningCallback callback, BtsConnection connection, MessageOrigin msgOrigin) {
      this(callback, connection);
      this.destination = msgOrigin;
   }

   @Override
   public boolean canRetry() {
      logger.debug(PREPARE_LOG);
      return true;
   }

   @Override
   public void start() {
      new CommissioningTask(this).start();
   }



   class TransferListener extends DefaultFileTransferListener {

      @Override
      public void fileTransferFailed(String file) {
         // Reports the oldest queued name, not the file argument; removing from an empty list
         // throws.
         callback.failed(pendingNames.remove(0));
      }

      @Override
      public void onFileTransferProgress(String file, long progress) {
         // Each progress event consumes one name, so more progress events than queued files will
         // empty the list and then throw.
         callback.fileProgress(pendingFailedNames.remove(0));
      }

      @Override
      public void fileTransferSucceeded(String file) {
         callback.transferSucceeded(file, pendingNames.remove(0));
      }
   }

}
