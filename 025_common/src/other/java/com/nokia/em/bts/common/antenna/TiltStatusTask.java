/*
 * Sends the saved configuration to the controller in the background and waits for the outcome. It
 * marks the session running, clears tiltFinished, restarts the shared timer and blocks until a
 * listener callback or the timer ends the wait. Only tiltState 7 counts as success: it shows the
 * tilt as sent, sets a 60 s monitor delay and enables A. Any other state shows failure and
 * disables A. done shows the confirmation only when the background result was TRUE.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

class TiltStatusTask extends BackgroundTask {

   final AntennaTiltSession owner;

   private static final String failureMessage;

   static {
      failureMessage = interpose("");
   }

   // decodes one XOR-obfuscated message string
   private static String interpose(String encoded) {
      char[] chars = encoded.toCharArray();
      int ii = 0;
      do {
         int cut;
         switch (ii % 5) {
            case 0:
               cut = 11;
               break;
            case 1:
               cut = 75;
               break;
            case 2:
               cut = 109;
               break;
            case 3:
               cut = 17;
               break;
            default:
               cut = 82;
               break;
         }
         chars[ii] = (char)(chars[ii] ^ cut);
         ii++;
      } while (ii < chars.length);
      return new String(chars).intern();
   }

   TiltStatusTask(AntennaTiltSession session) {
      this.owner = session;
   }

   protected Object doInBackground() {

      owner.tiltState = AntennaTiltSession.STATE_RUNNING;
      owner.tiltFinished = false;
      owner.controller.sendConfiguration();
      // The timer keeps whatever initial delay was set last, whether 60 s from construction or 10
      // s or 30 s from other tasks. For example, after TiltWaitTask the wait is capped at 10 s.
      owner.tiltTimer.restart();

      owner.waitForCompletion();

      // If the timer fires with no callback, tiltState stays STATE_RUNNING and the default branch
      // reports failure.
      switch (owner.tiltState) {
         case 7:
            owner.statusMonitor.showTiltSent();
            owner.statusMonitor.setDelay(60000);
            owner.enabledA = true;
         break;
         default:
            owner.statusMonitor.showTiltFailed();
            owner.enabledA = false;
            return Boolean.FALSE;
      }

      return Boolean.TRUE;
   }

   protected void done() {
      try {
         if(get().equals(Boolean.TRUE)) {
            owner.statusMonitor.showTiltConfirmed();
         }
      }
      catch(Exception exception) {
         // Errors from reading the result are logged only at trace level, and no message is shown.
         owner.log.trace(failureMessage);
      }
      return;
   }
}
