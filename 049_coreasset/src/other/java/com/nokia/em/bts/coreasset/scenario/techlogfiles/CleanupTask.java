/*
 * Runs a TechLogFileScenario2 through AsyncTask: the background step calls its execute, and the
 * finish step logs a fixed message, deletes the scenario's scenarioId on its connection and clears
 * running so start can be called again.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

class CleanupTask extends AsyncTask
{
   final TechLogFileScenario2 scenario;
   private static final String LOG_MESSAGE;

   static {
      // XOR-decodes the log message
      final int[] key = {5, 70, 15, 32, 8};
      char[] cs = "".toCharArray();
      for (int k = 0; k < cs.length; k++) {
         cs[k] = (char) (cs[k] ^ key[k % 5]);
      }
      LOG_MESSAGE = new String(cs).intern();
   }

   CleanupTask(TechLogFileScenario2 scenario) {
      this.scenario = scenario;
   }

   @Override
   protected Object doInBackground() {
      return this.scenario.execute();
   }

   @Override
   protected void onFinished() {
      this.scenario.log.debug(LOG_MESSAGE);
      // scenarioId holds only the id execute created last, so with several names only that one is
      // deleted.
      this.scenario.connection.deleteScenario(this.scenario.scenarioId);
      this.scenario.running = false;
   }
}
