/*
 * Polls the controller's status until it matches either of two state names, ignoring case, and
 * then shows on the status monitor that the wait has finished. Between polls it clears
 * tiltFinished and restarts the shared timer with a 10 s initial delay. Each round therefore
 * blocks until a listener callback or 10 s have passed. The number of rounds has no limit.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

class TiltWaitTask extends BackgroundTask {

   final AntennaTiltSession owner;

   private static final String[] stateNames;

   static {
      String[] encoded = {"", ""};
      String[] decoded = new String[encoded.length];
      for (int ii = 0; ii < encoded.length; ii++) {
         decoded[ii] = interpose(encoded[ii]);
      }
      stateNames = decoded;
   }

   // decodes one XOR-obfuscated message string
   private static String interpose(String encoded) {
      char[] chars = encoded.toCharArray();
      int ii = 0;
      do {
         int cut;
         switch (ii % 5) {
            case 0:
               cut = 103;
               break;
            case 1:
               cut = 123;
               break;
            case 2:
               cut = 44;
               break;
            case 3:
               cut = 92;
               break;
            default:
               cut = 95;
               break;
         }
         chars[ii] = (char)(chars[ii] ^ cut);
         ii++;
      } while (ii < chars.length);
      return new String(chars).intern();
   }

   TiltWaitTask(AntennaTiltSession session) {
      this.owner = session;
   }

   protected Object doInBackground() {

      boolean wait = true;
      // Set once before the loop; each restart below picks up this delay.
      owner.tiltTimer.setInitialDelay(10000);

      while(wait) {
         String status = owner.controller.getStatus();

         // equalsIgnoreCase returns false for a null status, so a null status keeps the loop
         // waiting.
         if (stateNames[0].equalsIgnoreCase(status) || stateNames[1].equalsIgnoreCase(status)) {
            wait = false;
            // continue goes back to the loop test, which is now false, so the loop ends without
            // another wait.
            continue;
         }

         // Cleared before each wait, so the previous round's flag does not end this one at once.
         owner.tiltFinished = false;
         owner.tiltTimer.restart();

         owner.waitForCompletion();
      }

      return Boolean.TRUE;
   }

   protected void done() {
      owner.statusMonitor.showWaitFinished();
   }
}
