/*
 * Requests tech log files from a node over a BtsConnection and reports one result code to a
 * TechLogListener. start marks the scenario running and hands it to a CleanupTask, whose
 * background step calls execute. execute groups the LogEntry list by name, or uses targetName when
 * there is no list. For each name it opens a scenario, sends a StartTechLogMessage and turns the
 * reply into a state code, stopping early on a final one.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.IntCodeMessage;
import com.nokia.em.bts.coreasset.message.StartTechLogMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;
import com.nokia.em.bts.rp.master.message.RejectMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class TechLogFileScenario2 implements Scenario
{
   BtsConnection connection;
   private TechLogListener controller;
   private List<LogEntry> entries;
   
   /**
    * Builds one LogEntry per map key, with the key as offset and its value as length, all under
    * fileName. A fileName other than STRINGS[1] only causes a warning. fileName must not be null.
    */
   public TechLogFileScenario2(BtsConnection connection, TechLogListener controller, String fileName, int numberMode, Map<Long, Long> pairs)
   {
      this(connection, controller, numberMode, null);
      entries = new ArrayList<LogEntry>();

      if (!fileName.equals(STRINGS[1])) {
         log.warn(STRINGS[2] + fileName);
      }

      for (long offset : pairs.keySet()) {
         long length = pairs.get(offset);

         entries.add(new LogEntry(offset, length, fileName));
      }
   }

   public TechLogFileScenario2(BtsConnection connection, TechLogListener controller, String fileName, int numberMode, Map<Long, Long> pairs, MessageOrigin nodeType)
   {
   	this(connection, controller, fileName, numberMode, pairs);
   	this.nodeType = nodeType;   		
   }
   
   public TechLogFileScenario2(BtsConnection connection, TechLogListener controller, int numberMode, List<LogEntry> entries)
   {
      // log is set before configure, which may log an error; the default logType from its
      // initializer already exists, so configure can replace it.
      log = Logger.getLogger(this.getClass());
      
      // save params
      this.connection = connection;
      this.controller = controller;
      this.entries = entries;
      configure(numberMode);
   }

   public TechLogFileScenario2(BtsConnection connection, TechLogListener controller, int numberMode, List<LogEntry> entries, MessageOrigin nodeType)
   {
   	this(connection, controller, numberMode, entries);
   	this.nodeType = nodeType;
   }
   
   
   public TechLogFileScenario2(BtsConnection connection, TechLogListener controller, String techLogName)
   {
   	// Default numberMode is 1
   	this(connection, controller, 1, null);
   	// With a null entry list, collectNames yields only this name.
   	this.targetName = techLogName;
   }
   
   public TechLogFileScenario2(BtsConnection connection, TechLogListener controller, String techLogName, MessageOrigin nodeType)
   {
   	this(connection, controller, 1, null);
   	this.targetName = techLogName;
   	this.nodeType = nodeType;
   }


   /**
    * Sets the log type according to the used number mode.
    * 
    * @param numberMode 1, 2 or 3; any other value is logged as an error
    */
   private void configure(int numberMode)
   {
      // Any other mode leaves logType at its STRINGS[20] default after the error is logged.
      if (numberMode == 1) logType = STRINGS[14];
      else if (numberMode == 2) logType = STRINGS[15];
      else if (numberMode == 3) logType = STRINGS[18];
      else log.error(STRINGS[19] + numberMode + STRINGS[13] + STRINGS[16] + STRINGS[17]);
   }
   
   private String logType = STRINGS[20];
   boolean running = false;
   private String targetName = null;
   Logger log;
   private MessageOrigin nodeType = MessageOrigin.BTS;
   int scenarioId;
   private static final String[] STRINGS;

   static {
      String[] encoded = {
         "", "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", ""
      };
      STRINGS = new String[encoded.length];
      for (int n = 0; n < encoded.length; n++) {
         STRINGS[n] = decode(encoded[n]);
      }
   }

   // XOR-decodes a string of the string table
   private static String decode(String s) {
      final int[] key = {110, 15, 111, 127, 91};
      char[] cs = s.toCharArray();
      // Character k is XORed with key[k % 5], so the key repeats every five characters and the
      // output keeps the input length.
      for (int k = 0; k < cs.length; k++) {
         cs[k] = (char) (cs[k] ^ key[k % 5]);
      }
      return new String(cs).intern();
   }

   
   @Override
   public void start() {
      log.trace(STRINGS[10]);
      // A second start before CleanupTask clears running throws instead of sending twice.
      if (running) {
         log.debug(STRINGS[12]);
         throw new IllegalStateException(STRINGS[11]);
      }

      this.running = true;
      new CleanupTask(this).start();
   }

   @Override
   public boolean isValid() {
      log.debug(STRINGS[0]);
      return true;
   }

   private Set<String> collectNames(List<LogEntry> list) {
      Set<String> names = new HashSet<String>();
      // The HashSet drops duplicate names, so each name is requested once, in no fixed order; a
      // null list yields just targetName, which may be null.
      if (list != null) {
         for (LogEntry entry : list) {
            names.add(entry.getName());
         }
      } else {
         names.add(this.targetName);
      }
      return names;
   }

   private List<LogEntry> filterEntries(String name, List<LogEntry> list) {
      List<LogEntry> filteredList = new LinkedList<LogEntry>();
      // A null list yields an empty list, so the message then carries no entries.
      if (list !=null ) {
         for (LogEntry entry : list) {
            if (entry.getName().equals(name)) {
               filteredList.add(entry);
            }
         }
      }
      return filteredList;
   }

   private boolean isFinalStatus(int code) {
      // These are the codes execute itself assigns for an error, a rejection and any other reply;
      // an IntCodeMessage code stops the loop only if it matches one.
      return (code == 28) || (code == 68) || (code == 117);
   }

   public MessageOrigin getNodeType()
   {
   	return nodeType;
   }
   
   public void setNodeType(MessageOrigin nodeType)
   {
   	this.nodeType = nodeType;
   }


   protected Object execute() {
      log.debug(STRINGS[8]);

      // With sending disabled no scenario is created and the listener gets 85 at once.
      if (CoreAsset.isSendingDisabled()) {
         log.debug(STRINGS[9]);
         controller.onResult(85);
         return true;
      }

      Set<String> names = collectNames(entries);
      // Stays -1, and is reported as such, when there are no names, as with an empty entry list.
      int state = -1;
      
      for (String name : names) {
      
         List<LogEntry> filteredList = filterEntries(name, entries);

         // A fresh scenario id per name; the field keeps only the last one.
         scenarioId = connection.createScenario(); 
         StartTechLogMessage msg = new StartTechLogMessage(scenarioId, name, logType, filteredList, nodeType);
         connection.sendToBTS(msg);
         BtsMessage replyMsg = connection.receiveFromBTS(scenarioId, 60000L);

         // The error check comes first, so an error reply gives 117 whatever its type; a null
         // reply falls through to 28.
         if (replyMsg != null && replyMsg.isError()) {
            state = 117;
            log.error(STRINGS[4]);
         }
         
         else if (replyMsg instanceof IntCodeMessage) {
            IntCodeMessage msg2 = (IntCodeMessage) replyMsg;
            log.debug(STRINGS[3]);
            state = msg2.getCode();
         }
         
         else if ((Object) replyMsg instanceof RejectMessage) {
            log.debug(STRINGS[5]);
            state = 68;
         }
         
         else {
            log.debug(STRINGS[7]);
            state = 28;
         }

         // Example: names A and B; A answers with IntCodeMessage code 5, not final, so B is tried;
         // B gives no reply, state becomes 28, the loop ends and onResult(28) is called.
         if (isFinalStatus(state)) {
            break;
         }
      }


      controller.onResult(state);
      log.debug(STRINGS[6]);
      return true;
   }


}
