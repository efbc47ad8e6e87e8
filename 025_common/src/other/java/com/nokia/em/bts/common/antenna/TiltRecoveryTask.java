/*
 * Runs the controller's recovery in the background and reports the outcome through the status
 * monitor. doInBackground clears tiltFinished, arms the shared timer for 30 s only when the
 * controller is not already in recovery mode, calls recover and blocks until a listener callback
 * or the timer ends the wait. done shows either recovery done or recovery failed, then always sets
 * the session back to STATE_IDLE.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

class TiltRecoveryTask extends BackgroundTask {

   final AntennaTiltSession owner;

   private static final String errorMessage;

   static {
      // Logged with the exception when reading the background result fails.
      errorMessage = interpose("");
   }

   // decodes one XOR-obfuscated message string
   private static String interpose(String encoded) {
      char[] chars = encoded.toCharArray();
      int ii = 0;
      do {
         int cut;
         switch (ii % 5) {
            case 0:
               cut = 75;
               break;
            case 1:
               cut = 125;
               break;
            case 2:
               cut = 96;
               break;
            case 3:
               cut = 51;
               break;
            default:
               cut = 109;
               break;
         }
         chars[ii] = (char)(chars[ii] ^ cut);
         ii++;
      } while (ii < chars.length);
      return new String(chars).intern();
   }

   TiltRecoveryTask(AntennaTiltSession session) {
      this.owner = session;
   }

   protected Object doInBackground() {
      // Cleared before recover, so a flag left over from an earlier operation cannot end this wait
      // at once.
      owner.tiltFinished = false;

      if (!owner.controller.isRecoveryMode()) {
         // Calling restart after setInitialDelay makes the 30 s delay apply now. In recovery mode
         // no timer is armed, so only a listener callback ends the wait.
         owner.tiltTimer.setInitialDelay(30000);
         owner.tiltTimer.restart();
      }

      owner.controller.recover();
      owner.waitForCompletion();

      // a failed operation reported while in recovery mode ends the recovery unsuccessfully
      if (owner.controller.isRecoveryMode() && owner.tiltState == 9) {
         return Boolean.FALSE;
      }
      return Boolean.TRUE;
   }

   protected void done() {
      try {
         // get() returns doInBackground's Boolean. If it throws, the error is logged and neither
         // message is shown.
         if(get().equals(Boolean.TRUE)) {
            owner.statusMonitor.setDelay(30000);
            owner.statusMonitor.showRecoveryDone();
         }
         else {
            owner.statusMonitor.setDelay(30000);
            // The failure message gets the header name, antennaParams[1].
            owner.statusMonitor.showRecoveryFailed(owner.antennaParams[1]);
         }
      }
      catch(Exception exception) {
          owner.log.error(errorMessage, exception);
      }      

      // Runs after either branch and also after an exception, so the session always ends idle.
      owner.tiltState = AntennaTiltSession.STATE_IDLE;
      return;
   }
}
