package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

class DeleteScenarioTask extends ScenarioThread {

   final TechLogScenarioManager manager;

   DeleteScenarioTask(TechLogScenarioManager manager) {
      this.manager = manager;
   }

   protected Object fetchValue() {
      return manager.deleteValue();
   }

   @Override
   protected void onAction() {
      manager.log.debug(logMessage);
      manager.scenarioService.deleteScenario(manager.scenarioId);
      manager.pending = false;
   }

   private static final String logMessage;

   // Decodes the obfuscated log message.
   static {
      char[] chars = "".toCharArray();
      int len = chars.length;
      int pos = 0;
      int end = len;
      char[] chars1 = chars;
      int phase;
      if (len <= 1) {
         phase = 0;
      }
      else {
         phase = 1;
      }
      while (true) {
         if (phase == 0) {
            char[] chars2 = chars1;
            int j = pos;
            while (true) {
               char ch = chars2[j];
               int key;
               switch (pos % 5) {
                  case 0:
                     key = '5';
                     break;
                  case 1:
                     key = '$';
                     break;
                  case 2:
                     key = '\u001c';
                     break;
                  case 3:
                     key = '\u000b';
                     break;
                  default:
                     key = '$';
                     break;
               }
               chars2[j] = (char) (ch ^ key);
               pos++;
               if ((end = end) != 0) {
                  break;
               }
               chars2 = chars1;
               j = end;
            }
            phase = 1;
            continue;
         }
         if ((end = end) <= pos) {
            String str = new String(chars1).intern();
            int j = end;
            logMessage = str;
            break;
         }
         phase = 0;
      }
   }
}
