/*
 * Runs a TechLogScenario's multi-file send on a separate ScenarioThread and tidies up afterwards.
 * execute hands the work to sendScenarios. cleanup logs a message, deletes the scenario whose id
 * the scenario object last stored on its connection, and clears the stopped flag. The task reads
 * and writes the scenario's package-private fields directly, so it only works with TechLogScenario
 * objects from the same package.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

class MultiScenarioTask extends ScenarioThread {
   private static final String MESSAGE;
   final TechLogScenario scenario;

   MultiScenarioTask(TechLogScenario scenario) {
      this.scenario = scenario;
   }

   /**
    * The returned value is always Boolean true. The real outcome code goes into Params inside
    * sendScenarios, not into this return value.
    */
   protected Object execute() {
      return this.scenario.sendScenarios();
   }

   @Override
   protected void cleanup() {
      this.scenario.logger.debug(MESSAGE);
      // sendScenarios overwrites scenarioId once for each file name it sends, so this deletes the
      // id created by the last loop pass.
      this.scenario.connection.deleteScenario(this.scenario.scenarioId);
      // Resetting the flag lets a later stop() start a new task instead of throwing
      // IllegalStateException.
      this.scenario.stopped = false;
   }

   static {
      // Decodes the XOR-encoded log message.
      char[] chars = "".toCharArray();
      int pos = 0;

      do {
         char key;
         switch(pos % 5) {
         case 0:
            key = 56;
            break;
         case 1:
            key = 46;
            break;
         case 2:
            key = 29;
            break;
         case 3:
            key = 7;
            break;
         default:
            key = 27;
         }

         chars[pos] = (char)(chars[pos] ^ key);
         ++pos;
      } while(pos < chars.length);

      // The key repeats every five characters, chosen by pos % 5, and interning shares the decoded
      // text with any equal string constant.
      MESSAGE = (new String(chars)).intern();
   }
}
