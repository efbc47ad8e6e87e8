/*
 * Starts BTS commissioning on a CreateScenarioTask thread and reports per-file transfer events to
 * a CommissioningCallback. The task appends each requested name to both pendingFiles and
 * queuedFiles and attaches a TransferListener. Each of the listener's callbacks takes the head of
 * one of these lists and passes it on. Both lists are copy-on-write, so the task thread and the
 * listener callbacks can change them without extra locking.
 */
package com.nokia.em.bts.coreasset.scenario.commissioning;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.DefaultFileTransferManager;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public class CommissioningScenario implements Scenario {
   
   final CommissioningCallback callback;
   final Logger log;
   final BtsConnection connection;
   
   protected List<String> pendingFiles;
   protected List<String> queuedFiles;
   /**
    * Read by CreateScenarioTask as the target of the IdentityRequest; the three-argument
    * constructor replaces it.
    */
   BtsMessage.MessageTarget mode = BtsMessage.MessageTarget.BTS;
   public static int retryCount = 0;
   private static final String MESSAGE = decode("");
   
   public CommissioningScenario(CommissioningCallback callback, BtsConnection connection) {
      this.callback = callback;
      this.log = Logger.getLogger(getClass());
      this.connection = connection;
      pendingFiles = new CopyOnWriteArrayList<String>();
      queuedFiles = new CopyOnWriteArrayList<String>();
      if (retryCount != 0) {
    	  CoreAssetFactory.callCount++;
      }
   }
   
   public CommissioningScenario(CommissioningCallback callback, BtsConnection connection, BtsMessage.MessageTarget messageTarget) {
	      this(callback, connection);
	      mode = messageTarget;
	   }

   // Log text is kept XOR-encoded and decoded once when the class is loaded.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 100;
               break;
            case 1:
               key = 20;
               break;
            case 2:
               key = 40;
               break;
            case 3:
               key = 43;
               break;
            default:
               key = 21;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   @Override
   public boolean validate() {
      // Always valid; the call only logs.
      log.debug(MESSAGE);
      return true;
   }

   @Override
   public void execute() {
      // Returns at once; the identity exchange runs on the new task thread.
      new CreateScenarioTask(this).start();
   }

   class TransferListener extends DefaultFileTransferManager {
      
      @Override
      public void onComplete(String aName) {
         // Reports and removes the oldest name in pendingFiles; remove(0) on an empty list throws
         // IndexOutOfBoundsException.
         callback.onFileDone(pendingFiles.remove(0));
      }

      @Override
      public void onProgress(String aName, long aAlreadyRead) {
         // Each progress event consumes one queuedFiles entry, separately from pendingFiles.
         callback.onFileProgress(queuedFiles.remove(0));
      }
      
      @Override
      public void onFailure(String aName) {
         // Passes aName together with the oldest pending name, which is removed just as on
         // completion.
         callback.onFileFailed(aName, pendingFiles.remove(0));
      }
   }
}
