/*
 * Runs a TechLogScenario's request on a WorkerThread and then tears it down. execute hands the
 * work to the scenario's execute, and cleanup logs a message, deletes the scenario on the
 * connection by its id and clears the running flag.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

class ExecutionTask extends WorkerThread {
   private static final String CLEANUP_MESSAGE;
   private final TechLogScenario owner;

   ExecutionTask(TechLogScenario owner) {
      this.owner = owner;
   }

   protected Object execute() {
      return this.owner.execute();
   }

   @Override
   protected void cleanup() {
      this.owner.log.debug(CLEANUP_MESSAGE);
      this.owner.connection.deleteScenario(this.owner.scenarioId);
      // Clearing the flag lets a later TechLogScenario.start run again instead of throwing
      // IllegalStateException.
      this.owner.running = false;
   }

   // XORs each character with a key that repeats every five positions
   private static String decode(String value) {
      char[] chars = value.toCharArray();

      for(int index = 0; index < chars.length; ++index) {
         int key;
         switch(index % 5) {
         case 0:
            key = 53;
            break;
         case 1:
            key = 82;
            break;
         case 2:
            key = 110;
            break;
         case 3:
            key = 44;
            break;
         default:
            key = 85;
            break;
         }

         chars[index] = (char)(chars[index] ^ key);
      }

      return (new String(chars)).intern();
   }

   static {
      CLEANUP_MESSAGE = decode("");
   }
}
