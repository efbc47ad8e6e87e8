/*
 * Fires as a timer action for one ScenarioRunner2 and sends stop messages to the device for that
 * runner's current scenarioId, reading the runner's connection and name when it fires.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.AbortMessage;
import com.nokia.em.bts.coreasset.message.CancelMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimeoutListener implements ActionListener {

   final ScenarioRunner2 runner;

   private static final String[] TEXTS = decodeAll(new String[] { "", "" });

   TimeoutListener(ScenarioRunner2 runner) {
      this.runner = runner;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      // These two names get a CancelMessage; without the flow flag they stop there, and with it
      // they also get the AbortMessage.
      if (runner.scenarioName.equals(TEXTS[0])
         || runner.scenarioName.equals(TEXTS[1])) {
         runner.connection.sendToBTS(new CancelMessage(runner.scenarioId));

         if (!BtsTestRegistry.flowFlag) {
            return;
         }
      }

      runner.connection.sendToBTS(new AbortMessage(runner.scenarioId));
   }

   /**
    * Restores texts that are kept in scrambled form.
    */
   private static String[] decodeAll(String[] texts) {
      for (int index = 0; index < texts.length; index++) {
         texts[index] = decode(texts[index]);
      }
      return texts;
   }

   private static String decode(String text) {
      char[] chars = text.toCharArray();
      for (int index = 0; index < chars.length; index++) {
         chars[index] = (char) (chars[index] ^ mask(index));
      }
      return new String(chars).intern();
   }

   /**
    * Index 6 gives 6 % 5 = 1, so the mask is 94.
    */
   private static int mask(int index) {
      switch (index % 5) {
         case 0:
            return 121;
         case 1:
            return 94;
         case 2:
            return 123;
         case 3:
            return 87;
         default:
            return 54;
      }
   }

}
