/*
 * Runs a TechLogScenario's single, file-less send on a ScenarioThread. execute delegates to
 * sendScenario, and cleanup removes the created scenario from the connection and clears the
 * stopped flag. It shares its state with the scenario object through package-private fields.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

class SingleScenarioTask extends ScenarioThread {
   private static final String MESSAGE;
   final TechLogScenario scenario;

   SingleScenarioTask(TechLogScenario scenario) {
      this.scenario = scenario;
   }

   /**
    * sendScenario stores the outcome in Params and always returns Boolean true.
    */
   protected Object execute() {
      return this.scenario.sendScenario();
   }

   @Override
   protected void cleanup() {
      this.scenario.logger.debug(MESSAGE);
      // sendScenario sets scenarioId exactly once before sending, so this removes the scenario
      // that this task created.
      this.scenario.connection.deleteScenario(this.scenario.scenarioId);
      // Without this reset, the scenario's next stop() call would throw because stopped would
      // still be true.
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
            key = 26;
            break;
         case 1:
            key = 119;
            break;
         case 2:
            key = 78;
            break;
         case 3:
            key = 53;
            break;
         default:
            key = 18;
         }

         chars[pos] = (char)(chars[pos] ^ key);
         ++pos;
      } while(pos < chars.length);

      // Each character is XORed with one of five keys picked by pos % 5.
      MESSAGE = (new String(chars)).intern();
   }
}
