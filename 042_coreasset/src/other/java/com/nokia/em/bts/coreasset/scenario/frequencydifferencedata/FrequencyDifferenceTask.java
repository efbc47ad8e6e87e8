/*
 * Background runner for FrequencyDifferenceScenario: runTask creates a scenario id, keeps it in
 * the scenario field and passes it to run, and onFinished deletes that id and clears the running
 * flag.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class FrequencyDifferenceTask extends BackgroundTask
{
   int scenario = -1;
   final FrequencyDifferenceScenario outer;

   FrequencyDifferenceTask(FrequencyDifferenceScenario outer)
   {
      this.outer = outer;
   }

   @Override
   protected Object runTask()
   {
      scenario = outer.connection.createScenario();
      return outer.run(scenario);
   }

   @Override
   protected void onFinished()
   {
      outer.connection.deleteScenario(scenario);
      outer.running = false;
   }
}
