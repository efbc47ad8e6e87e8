/*
 * Public Scenario entry point for VSWR monitoring that wraps one VswrMonitorTask. start launches
 * the task unless it is already running, and stop asks it to cancel. The only text it holds is the
 * exception message built once in the static block.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import com.nokia.em.bts.coreasset.BTSFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.util.List;

public class VswrMonitoringScenario implements Scenario {
   /**
    * Message for the IllegalStateException thrown by a second start while monitoring is active.
    */
   private static final String ALREADY_RUNNING;
   private VswrMonitorTask monitorTask;
   
   static {
      
      char[] obfusKey = "".toCharArray();
      

      int  i = 0;
      char[] ac;
      int  k = 0;
      int obfusKeyLength = obfusKey.length;
      char c;
      // each character is XOR-ed with a key that repeats every five characters
    do
    {
        // The key depends only on the position modulo 5, so the same text always decodes to the
        // same string.
        ac = obfusKey;
        c = obfusKey[i];
        switch (i % 5)
        {
            case 0:
              k = 6;
              break;
            case 1:
              k = 84;
              break;
            case 2:
              k = 63;
              break;
            case 3:
              k = 109;
              break;
            default:
              k = 69;
              break;
        }

        ac[i] = (char)(c ^ k);

        i++;
        
        if (obfusKeyLength <= i)
          break;
        
     } while (true);
    ALREADY_RUNNING = (new String(obfusKey)).intern();
    }

   /**
    * Uses -1 as the path index, which makes the start request omit it.
    */
   public VswrMonitoringScenario(BtsConnection connection, List<Integer> antennaIds, MonitorListener listener, BtsMessage.MessageSource messageOptions) {
      this(connection, antennaIds, -1, listener, messageOptions);
   }

   public VswrMonitoringScenario(BtsConnection connection, List<Integer> antennaIds, int pathIndex, MonitorListener listener, BtsMessage.MessageSource messageOptions) {
      boolean flag = Watchdog.flag;
      this.monitorTask = new VswrMonitorTask(connection, antennaIds, pathIndex, listener, messageOptions);
      // When BTSFactory.enabled is set, construction inverts the static Watchdog.flag.
      if(BTSFactory.enabled) {
         Watchdog.flag = flag?false:true;
      }

   }

   /**
    * Refuses to start while the task reports running; running is set inside runTask, not here.
    */
   @Override
   public void start() {
      if(this.monitorTask.isRunning()) {
         Object exception;
         try {
            exception = new IllegalStateException(ALREADY_RUNNING);
         } catch (IllegalStateException e) {
            throw e;
         }

         throw (IllegalStateException)exception;
      } else {
         this.monitorTask.start();
      }
   }

   /**
    * Returns true even when cancel sends nothing because the task was not running; the stop
    * outcome arrives later through the listener.
    */
   @Override
   public boolean stop() {
      this.monitorTask.cancel();
      return true;
   }
}
