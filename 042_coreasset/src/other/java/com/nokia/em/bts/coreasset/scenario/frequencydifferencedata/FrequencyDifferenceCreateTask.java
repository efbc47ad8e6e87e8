/*
 * Background runner for FrequencyDifferenceCreateScenario: runTask delegates to the scenario's
 * execute, and onFinished deletes the id held in its scenario field and clears the running flag so
 * start can be called again.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class FrequencyDifferenceCreateTask extends BackgroundTask
{
   int scenario = -1;

   final FrequencyDifferenceCreateScenario outer;

   FrequencyDifferenceCreateTask(FrequencyDifferenceCreateScenario outer)
   {
      this.outer = outer;
   }

   @Override
   protected Object runTask()
   {
      return outer.execute();
   }

   @Override
   protected void onFinished()
   {
      outer.connection.deleteScenario(scenario);
      outer.running = false;
   }
}
