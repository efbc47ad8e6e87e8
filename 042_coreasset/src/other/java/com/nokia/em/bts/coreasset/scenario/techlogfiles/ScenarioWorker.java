/*
 * Runs a TechLogFileScenario's work as a background task. construct hands the work to the
 * scenario's createWorker. finished waits for any receive still in progress, then removes the
 * scenario from the connection and clears the started flag. It shares the scenario's lock,
 * receiving flag and connection, so the notify in awaitReceive can end its wait early.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ScenarioWorker extends BackgroundTask {
   final TechLogFileScenario outer;
   private static final String TEXT=decode("");

   // XOR-decodes an embedded text
   private static String decode(String p_text){
      char[] chars=p_text.toCharArray();
      for(int index=0;index<chars.length;index++){
         int key;
         switch(index%5){
            case 0:
               key=115;
               break;
            case 1:
               key=53;
               break;
            case 2:
               key=96;
               break;
            case 3:
               key=14;
               break;
            default:
               key=79;
               break;
         }
         chars[index]=(char)(chars[index]^key);
      }
      return new String(chars).intern();
   }

   ScenarioWorker(TechLogFileScenario p_outer){
      this.outer = p_outer;
   }
   
   protected Object construct() {
      return outer.createWorker();
   }
   
   @Override
   protected void finished() {
      // While a receive is running, waiting on lock for up to WAIT_TIMEOUT (30000 ms) lets it end
      // before the scenario is deleted; an interrupt is only logged and deletion goes ahead.
      if(outer.receiving){
         synchronized (outer.lock){
            try {
               outer.lock.wait(TechLogFileScenario.WAIT_TIMEOUT);
            }
            catch(InterruptedException e) {
               outer.log.debug(TEXT, e);
            }
         }
      }
      outer.connection.deleteScenario(outer.scenarioId);
      outer.started=false; // scenario execution finished
   }   
}
