/*
 * Sends one file operation, given by an operation code and a list of file names, to the BTS and
 * reports the single reply to a FileOperationCallback. execute hands the work to a
 * FileOperationTask. That task's call runs runScenario on its thread, and its cleanup deletes the
 * scenario and clears running. handleResponse maps the reply to onSuccess or to onError with a
 * numeric code and returns TRUE only for an OK response. running, scenarioId, log and connection
 * are package-visible so the task can read and reset them.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.FileOperationMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;

import java.util.List;

import org.apache.log4j.Logger;

public class FileOperationScenario implements Scenario {
   private FileOperationCallback callback;
   final Logger log;
   final BtsConnection connection;
   
   /**
    * Holds the caller's own list, not a copy; it is read when the request is built, so changes
    * made before then are sent.
    */
   protected List<String> fileNames;
   /**
    * Set by runScenario and read by FileOperationTask.cleanup to delete the scenario.
    */
   int scenarioId;
   private int operation;
   /**
    * Set to true in runScenario and back to false in FileOperationTask.cleanup.
    */
   boolean running = false;
   private BtsMessage.MessageTarget mode = BtsMessage.MessageTarget.BTS;
   private static final String[] MESSAGES = {
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode("")
   };
   
   public FileOperationScenario(BtsConnection connection, FileOperationCallback aCallback, int operation, List<String> aFileNames) {
      callback = aCallback;
      this.operation = operation;
      log = Logger.getLogger(getClass());
      this.connection = connection;
      fileNames = aFileNames;
   }
   
   public FileOperationScenario(BtsConnection connection, FileOperationCallback aCallback, int operation, List<String> aFileNames, BtsMessage.MessageTarget messageTarget) {
      this(connection, aCallback, operation, aFileNames);
      mode = messageTarget;
   }

   // Log text is kept XOR-encoded and decoded once when the class is loaded.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 115;
               break;
            case 1:
               key = 29;
               break;
            case 2:
               key = 85;
               break;
            case 3:
               key = 43;
               break;
            default:
               key = 71;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }
   
   @Override
   public void execute() {
      log.trace(MESSAGES[4]);
      // A second execute while the previous run is still marked running fails with
      // IllegalStateException instead of starting another task.
      if (running) {
         log.debug(MESSAGES[5]);
         throw new IllegalStateException(MESSAGES[6]);
      }
      new FileOperationTask(this).start();
   }

   protected Object runScenario() {
      // Snapshot mode reports error 85 and returns before running is set or a scenario is created.
      if (CoreAssetFactory.isSnapshotMode()) {
          log.debug(MESSAGES[7]);
          callback.onError(85);
          return Boolean.FALSE;
      }
      running = true;
      
      scenarioId = connection.createScenario();
      FileOperationMessage request = new FileOperationMessage(scenarioId, operation, fileNames, mode);
      connection.sendToBTS(request);
      
      // Only one reply is read for this scenario; any later messages are not handled here.
      BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
      return handleResponse(response);
   }

   private Object handleResponse(BtsMessage aResponse) {
      // An OK response gives onSuccess and TRUE, and a refused response passes on its own error
      // code. An ErrorMessage gives 68, and anything else, null included, gives 28.
      if (aResponse instanceof ResponseMessage) {
         ResponseMessage response = (ResponseMessage) aResponse;
         if (response.isOk()) {
            log.debug(MESSAGES[1]);
            callback.onSuccess();
            // isOk is true on this branch, so this is always Boolean.TRUE.
            return Boolean.valueOf(response.isOk());
         } else {
            log.error(MESSAGES[0]);
            callback.onError(response.getErrorCode());
            return Boolean.FALSE; 
         }
      }
      else if (aResponse instanceof ErrorMessage) {
         log.debug(MESSAGES[2]);
         callback.onError(68);
         return Boolean.FALSE;
      }
      log.error(MESSAGES[3]);
      callback.onError(28);
      return Boolean.FALSE;
   }

   @Override
   public boolean validate() {
      // Always reports the scenario as not valid; the call only logs.
      log.debug(MESSAGES[8]);
      return false;
   }

   public BtsMessage.MessageTarget getMode() {
      return mode;
   }

   public void setMode(BtsMessage.MessageTarget mode) {
      this.mode = mode;
   }
}
