/*
 * Requests tech log files for a list of entries and reports the result to a ScenarioHandler on a
 * background thread. start marks the scenario running and hands it to an ExecutionTask, whose
 * thread calls execute. execute creates a scenario id, sends a ScenarioRequest, waits for the
 * reply and turns the reply type into a handler notification. ExecutionTask.cleanup reads the
 * package-private connection, scenarioId, running and log fields to delete the scenario and reset
 * the flag. In snapshot mode no request is sent and the handler gets status 85.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.message.ScenarioRequest;
import com.nokia.em.bts.coreasset.message.TechLogFilesMessage2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

/**
 * Scenario that requests Tech Log files from the BTS and reports the outcome to its handler.
 */
public class TechLogScenario implements Scenario {
   /**
    * Log and exception texts, filled once by the static block and picked by index in the methods
    * below.
    */
   private static final String[] strings;

   static {
      String[] encoded = new String[] {
         "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", ""
      };
      String[] values = new String[17];

      for(int index = 0; index < encoded.length; ++index) {
         values[index] = decode(encoded[index]);
      }

      strings = values;
   }

   // XORs each character with a key that repeats every five positions
   private static String decode(String value) {
      char[] chars = value.toCharArray();

      for(int index = 0; index < chars.length; ++index) {
         int key;
         switch(index % 5) {
         case 0:
            key = 47;
            break;
         case 1:
            key = 66;
            break;
         case 2:
            key = 3;
            break;
         case 3:
            key = 27;
            break;
         default:
            key = 95;
            break;
         }

         chars[index] = (char)(chars[index] ^ key);
      }

      return (new String(chars)).intern();
   }

   BtsConnection connection;
   private ScenarioHandler handler;
   private List<LogFileEntry> entries;
   /**
    * Set by start and cleared by ExecutionTask.cleanup; start refuses to run while it is true.
    */
   boolean running = false;
   Logger log = Logger.getLogger(this.getClass());
   private MessageTarget target = MessageTarget.BTS;
   /**
    * Assigned in execute from createScenario; it is used to receive the reply and, in cleanup, to
    * delete the scenario.
    */
   int scenarioId;

   public TechLogScenario(BtsConnection connection, ScenarioHandler handler, List<LogFileEntry> entries) {
      this.connection = connection;
      this.handler = handler;
      this.entries = entries;
   }

   /**
    * Like the three-argument constructor, but requests go to the given target instead of the
    * default BTS.
    */
   public TechLogScenario(BtsConnection connection, ScenarioHandler handler, List<LogFileEntry> entries, final MessageTarget target) {
      this(connection, handler, entries);
      this.target = target;
   }

   @Override
   public void start() {
      this.log.trace(strings[1]);
      if (this.running) {
         this.log.debug(strings[3]);
         throw new IllegalStateException(strings[2]);
      } else {
         // The flag is set before the task thread starts, so a repeated call in this thread
         // already sees it.
         this.running = true;
         ExecutionTask task = new ExecutionTask(this);
         task.start();
      }
   }

   protected Object execute() {
      this.log.debug(strings[11]);
      if (BTSCoreFactory.isSnapshotMode()) {
         this.log.debug(strings[6]);
         this.handler.notifyStatus(85);
         return Boolean.valueOf(true);
      } else {
         this.scenarioId = this.connection.createScenario();
         this.connection.sendToBTS(new ScenarioRequest(this.scenarioId, this.entries, this.target));
         // Waits up to 60000 ms for the reply to this scenario id; the branches below dispatch on
         // its runtime type.
         BtsMessage response = this.connection.receiveFromBTS(this.scenarioId, 60000L);
         if (response instanceof TechLogFilesMessage2) {
            TechLogFilesMessage2 msg = (TechLogFilesMessage2)response;
            List<LogFileEntry> files = msg.getTechLogFiles();
            // Uses String.contains on the text from collectNames, so a returned name matches
            // wherever it appears in that text, not only as a whole requested name.
            List match = (List)files.stream().filter(logFileEntry -> {
               return this.collectNames().contains(logFileEntry.getName());
            }).collect(Collectors.toList());
            // No returned file matched a requested name; this gives error 28, the same code as an
            // unexpected reply.
            if (match.isEmpty()) {
               this.log.debug(strings[13]);
               this.handler.notifyError(28);
               return Boolean.valueOf(true);
            } else {
               // The first match named like strings[14] leads to reportError, and the first named
               // like strings[10] or strings[12] leads to reportFailure; other names are skipped.
               // If none qualifies, the handler gets no notification.
               Iterator itr = match.iterator();
               while(itr.hasNext()) {
                  LogFileEntry entry = (LogFileEntry)itr.next();
                  if (!strings[14].equalsIgnoreCase(entry.getName())) {
                     if (strings[10].equalsIgnoreCase(entry.getName()) || strings[12].equalsIgnoreCase(entry.getName())) {
                        // Both reports pass the full returned list, not only the matching entries.
                        this.reportFailure(msg, files);
                        return Boolean.valueOf(true);
                     }
                     continue;
                  }

                  this.reportError(msg, files);
                  return Boolean.valueOf(true);
               }
            }
         } else if (response instanceof ResponseMessage) {
            this.log.debug(strings[9]);
            // The reply's own result code is forwarded as the error.
            this.handler.notifyError(((ResponseMessage)response).getResultCode());
         } else if (response instanceof ErrorMessage) {
            this.log.debug(strings[8]);
            this.handler.notifyError(68);
         } else {
            // A null response also fails every instanceof test and ends up here.
            this.log.debug(strings[7]);
            this.handler.notifyError(28);
         }

         // Every path of execute returns true; outcomes reach the caller only through the handler.
         return Boolean.valueOf(true);
      }
   }

   /**
    * Joins the requested entries' names in list order, each followed by the same literal.
    */
   private String collectNames() {
      String names = "";

      LogFileEntry entry;
      for(Iterator it = this.entries.iterator(); it.hasNext(); names = names + entry.getName() + "") {
         entry = (LogFileEntry)it.next();
      }

      return names;
   }

   private void reportFailure(TechLogFilesMessage2 msg, List<LogFileEntry> entries) {
      // hasOtherCodes decides between notifyFailedFiles, logged as an error, and notifyFiles.
      if (msg.hasOtherCodes()) {
         this.handler.notifyFailedFiles(entries);
         this.log.error(strings[5]);
      } else {
         this.log.debug(strings[4]);
         this.handler.notifyFiles(entries);
      }

   }

   private void reportError(TechLogFilesMessage2 msg, List<LogFileEntry> entries) {
      // Same choice as reportFailure, but the error path calls notifyErroneousFiles.
      if (msg.hasOtherCodes()) {
         this.handler.notifyErroneousFiles(entries);
         this.log.error(strings[15]);
      } else {
         this.log.debug(strings[16]);
         this.handler.notifyFiles(entries);
      }

   }

   @Override
   public boolean isReady() {
      // Always ready; the call only logs.
      this.log.debug(strings[0]);
      return true;
   }

   public MessageTarget getTarget() {
      return this.target;
   }

   /**
    * Takes effect for the next execute, because the target is read when the ScenarioRequest is
    * built.
    */
   public void setTarget(MessageTarget target) {
      this.target = target;
   }
}
