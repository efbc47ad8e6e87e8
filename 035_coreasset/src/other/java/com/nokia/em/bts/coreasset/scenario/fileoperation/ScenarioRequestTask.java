/*
 * Sends a ScenarioRequestMessage for the file names of a ScenarioEntry and waits on a scenario
 * thread for the final reply, with a timer guarding the wait. A ResponseListener is scheduled with
 * the entry's delay before the first read and rescheduled after each ProgressMessage. It is
 * cancelled once a non-progress message arrives. The final reply goes to the entry's callback:
 * onSuccess for a CoreAssetMessage whose first code is 36, otherwise onError with three values.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage;
import com.nokia.em.bts.coreasset.message.ProgressMessage;
import com.nokia.em.bts.coreasset.message.ScenarioRequestMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;

class ScenarioRequestTask extends ScenarioThread {
   
   final ScenarioEntry outer;
   private static final String[] MESSAGES = {
      decode(""), decode(""), decode(""), decode(""), decode("")
   };

   ScenarioRequestTask(ScenarioEntry entry) {
      outer = entry;
   }

   // Log text is kept XOR-encoded and decoded once when the class is loaded.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 101;
               break;
            case 1:
               key = 109;
               break;
            case 2:
               key = 64;
               break;
            case 3:
               key = 92;
               break;
            default:
               key = 75;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   protected Object call() {
      // Snapshot mode sends nothing, reports error 85 with -1 and an empty value, and returns
      // TRUE.
      if (CoreAssetFactory.isSnapshotMode()) {
         outer.log.debug(MESSAGES[4]);
         outer.callback.onError(85, -1, "");
         return Boolean.TRUE;
      }
      int scenarioId = outer.connection.createScenario();
      ScenarioRequestMessage request;
      
      request = new ScenarioRequestMessage(scenarioId, outer.fileNames, outer.mode);
      
      outer.connection.sendToBTS(request);
      ResponseListener responseListener = new ResponseListener(this, scenarioId);
      // Armed before the first read, so the wait for the first reply is also covered.
      rescheduleTimer(responseListener);
      BtsMessage response = null;
      // Progress messages keep the scenario alive and restart the timeout.
      while (true) {
         response = outer.connection.receiveFromBTS(scenarioId);
         // Any non-progress message ends the loop, and so does null, because null is not an
         // instance of ProgressMessage.
         if (!(response instanceof ProgressMessage)) {
            break;
         }
         rescheduleTimer(responseListener);
      }
      // Cancelled on every path past the loop, before the reply is examined.
      TimerService.getInstance().cancel(responseListener);
      if (response instanceof CoreAssetMessage) {
         outer.connection.deleteScenario(scenarioId);
         CoreAssetMessage coreAssetMessage = (CoreAssetMessage) response;
         int code = coreAssetMessage.getFirstCode();
         // Code 36 is the only success value; its second code and config value go to onSuccess.
         if (code == 36) {
            outer.log.debug(MESSAGES[2]);
            outer.callback.onSuccess(coreAssetMessage.getSecondCode(), coreAssetMessage.getConfigValue());
            return Boolean.TRUE;
         } else {
            outer.log.debug(MESSAGES[1] + code);
            outer.callback.onError(code, coreAssetMessage.getSecondCode(), coreAssetMessage.getConfigValue());
            return Boolean.FALSE;
         }
      }
      else if (response == null || response instanceof ErrorMessage) {
         outer.connection.deleteScenario(scenarioId);
         outer.log.debug(MESSAGES[3]);
         outer.callback.onError(68, 94, "");
         return Boolean.FALSE;
      }
      // Any other message type reports 28 and returns null instead of FALSE.
      outer.connection.deleteScenario(scenarioId);
      outer.log.error(MESSAGES[0]);
      outer.callback.onError(28, -1, "");

      return null;
   }
   
   /**
    * Cancels and then schedules the listener with outer.delay, so each call starts the delay
    * afresh and the wait is measured from the latest message.
    */
   private void rescheduleTimer(ActionListener listener) {
      TimerService.getInstance().cancel(listener);
      TimerService.getInstance().schedule(listener, outer.delay);
   }
}
