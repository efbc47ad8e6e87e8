/*
 * Carries out one activation exchange with the BTS on a worker thread and reports the outcome to a
 * listener. execute opens a scenario, sends a configuration message built from the configuration's
 * mode, then expects a successful ResponseMessage followed by a TypeCodeMessage whose code decides
 * the Boolean result. Each failure is reported to the listener inside execute, and finish calls
 * onSuccess only for a true result.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.message.ConfigurationMessage;
import com.nokia.em.bts.coreasset.message.TypeCodeMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

class ActivateTask extends WorkerThread {
   private final ConfigurationListener2 listener;
   final CoreAssetConfiguration3 outer;

   ActivateTask(CoreAssetConfiguration3 configuration, ConfigurationListener2 listener) {
      this.outer = configuration;
      this.listener = listener;
   }

   protected Object execute() {
      // The scenario id pairs the request with its replies, and every return path below deletes
      // it.
      int scenarioId = this.outer.btsConnection.createScenario();
      ConfigurationMessage configMessage =
         new ConfigurationMessage(scenarioId, this.outer.getMode(), 55, 12);
      this.outer.btsConnection.sendToBTS(configMessage);
      BtsMessage msg1 = this.outer.btsConnection.receiveFromBTS(scenarioId);
      if (msg1 instanceof ResponseMessage) {
         ResponseMessage msg2 = (ResponseMessage)msg1;
         if (!msg2.isSuccess()) {
            this.listener.onRejected(msg2.getErrorCode());
            this.outer.btsConnection.deleteScenario(scenarioId);
            return false;
         }

         this.listener.onAccepted();
         // msg1 is reused, so a second reply that is not a TypeCodeMessage falls through to the
         // shared cleanup below.
         msg1 = this.outer.btsConnection.receiveFromBTS(scenarioId);
         if (msg1 instanceof TypeCodeMessage) {
            TypeCodeMessage msg3 = (TypeCodeMessage)msg1;
            int resultCode = msg3.getCode();
            this.outer.btsConnection.deleteScenario(scenarioId);
            // Only code 36 counts as success; any other code goes to onError unchanged, e.g. 40
            // gives onError(40).
            if (resultCode == 36) {
               return true;
            }

            this.listener.onError(resultCode);
            return false;
         }
      }

      this.outer.btsConnection.deleteScenario(scenarioId);
      // A null reply, first or second, gives 87; a reply of any other type gives 28.
      if (msg1 == null) {
         this.listener.onError(87);
         return false;
      } else {
         this.listener.onError(28);
         return false;
      }
   }

   @Override
   protected void finish() {
      // Any exception while reading or unboxing the result is logged and reported as error 30.
      try {
         if ((Boolean)this.getResult()) {
            this.listener.onSuccess();
         }
      } catch (Exception e) {
         this.outer.logger3.error(e);
         this.listener.onError(30);
      }
   }
}
