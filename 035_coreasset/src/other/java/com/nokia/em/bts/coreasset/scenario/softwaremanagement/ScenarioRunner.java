/*
 * Runs a SoftwareManagementScenario's work on a ScenarioThread and reports how it ended. execute()
 * hands the work to the owner's execute(). onRun() clears the owner's started flag so that the
 * owner's start() accepts a new call. It then reads the result through getResult() and logs an
 * error through the owner's logger when the result is false or the work threw.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import java.util.concurrent.ExecutionException;

class ScenarioRunner extends ScenarioThread {
   /**
    * The scenario that supplies the work and whose package-visible started flag and logger onRun()
    * uses.
    */
   final SoftwareManagementScenario owner;
   /**
    * Two messages filled by the static block: slot 0 prefixes the logged failure cause and slot 1
    * is logged for a false result.
    */
   private static final String[] strings;

   // Decodes the string table.
   static {
      // Each pass XORs every character of the current text with a key from a cycle of five,
      // interns the result and stores it in the next slot. Stage -1 fills slot 0 and stage 0 fills
      // slot 1, then the table is published.
      String[] table = new String[2];
      String[] target = table;
      int index = 0;
      String encoded = "";
      int stage = -1;

      decode:
      while(true) {
         int currentStage = stage;
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         int position = 0;
         int limit = length;
         char[] buffer = chars;
         int scanning;
         if(length <= 1) {
            scanning = 0;
         } else {
            scanning = 1;
         }

         // Alternates between checking whether every character has been processed and XOR-ing the
         // character at position, so each character is changed exactly once.
         while(true) {
            if(scanning == 0) {
               char[] current = buffer;
               int slot = position;

               while(true) {
                  char value = current[slot];
                  int key;
                  // The key depends only on the position modulo 5; for example, position 7 gives 7
                  // % 5 = 2 and key 16.
                  switch (position % 5) {
                     case 0:
                        key = 66;
                        break;
                     case 1:
                        key = 71;
                        break;
                     case 2:
                        key = 16;
                        break;
                     case 3:
                        key = 11;
                        break;
                     default:
                        key = 23;
                  }

                  current[slot] = (char)(value ^ key);
                  position++;
                  if(limit != 0) {
                     break;
                  }

                  current = buffer;
                  slot = limit;
               }

               scanning = 1;
               continue;
            }

            if(limit <= position) {
               String text = (new String(buffer)).intern();
               // The stage picks what follows: the default case (-1) sets up the pass for slot 1,
               // and case 0 stores the last entry and assigns strings.
               switch (currentStage) {
                  case 0:
                     target[index] = text;
                     strings = table;
                     break decode;
                  default:
                     target[index] = text;
                     target = table;
                     index = 1;
                     encoded = "";
                     stage = 0;
                     continue decode;
               }
            }

            scanning = 0;
         }
      }
   }

   ScenarioRunner(SoftwareManagementScenario owner) {
      this.owner = owner;
   }

   /**
    * The owner returns a Boolean, which onRun() relies on when it casts the result.
    */
   protected Object execute() {
      return this.owner.execute();
   }

   @Override
   protected void onRun() {
      // The flag is cleared before the result is checked, so the owner can be started again even
      // after a failed or thrown run.
      this.owner.started = false;

      try {
         boolean result = ((Boolean)this.getResult()).booleanValue();
         if(!result) {
            this.owner.log.error(strings[1]);
         }
      } catch (ExecutionException failure) {
         // The cause is logged rather than the wrapper; append(Object) writes "null" if there is
         // no cause.
         Throwable e = failure.getCause();
         this.owner.log.error(new StringBuilder(strings[0]).append(e).toString());
      }

   }
}
