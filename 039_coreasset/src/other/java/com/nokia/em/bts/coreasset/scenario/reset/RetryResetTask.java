/*
 * Resets the BTS for a RetryResetScenario and retries an unsuccessful reply. If a snapshot is
 * active, it reports failure code 85 at once. Each attempt creates a fresh scenario id, sends a
 * ResetRequest with the owner's resetFlag and origin, and waits up to 8 minutes for the reply. The
 * attempt counter lives on the owner as retryCount, and cleanup resets it to 0 and clears started.
 * That lets the same scenario get a full set of attempts when started again.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class RetryResetTask extends BackgroundTask {
    int scenarioId;
    final RetryResetScenario owner;

    // Encoded message texts
    private static final String[] TEXTS = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    // Reverses the XOR encoding of the texts above
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 64;
                    break;
                case 1:
                    key = 36;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 40;
                    break;
                default:
                    key = 36;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    RetryResetTask(RetryResetScenario owner) {
        this.owner = owner;
    }

    protected Object execute() {
        // Read once per run, so every branch below sees the same value.
        boolean varToMatchProperty = ResetScenario.toggle;
        if (CoreAssetFactory.isSnapshotActive()) {
            owner.log.debug(TEXTS[5]);
            owner.listener.onFailure(85);
           
            return true;
        }
        // Attempts run while retryCount is 0, 1 or 2, which gives three in all. For example,
        // failures raise the count to 1, then 2, then 3, and the third is reported.
        while (owner.retryCount <= 2) {
          // Overwrites scenarioId on each attempt, and cleanup deletes the id held at the end.
          this.scenarioId = this.owner.connection.createScenario();
          ResetRequest response = new ResetRequest(this.scenarioId, this.owner.resetFlag, this.owner.origin);
          owner.connection.sendToBTS(response);
          BtsMessage responseError = this.owner.connection.receiveFromBTS(this.scenarioId, 480000L);
          if ((responseError instanceof ErrorMessage)) {
            if (!((ErrorMessage) responseError).isSuccess())
            {
              RetryResetScenario scenario = this.owner; 
              scenario.retryCount = scenario.retryCount + 1;
              // Only the third unsuccessful reply reaches the listener, with that reply's error
              // code. With toggle false, the task returns without the pause.
              if (this.owner.retryCount > 2) {
                this.owner.listener.onFailure(((ErrorMessage) responseError).getErrorCode());
                if(!varToMatchProperty)
                {
                    return true;
                }
              }
              // wait before the next attempt
              try {
                  // Pauses 10000 ms, that is 10 seconds, before the next attempt.
                  Thread.sleep(10000L);
                  continue;
              }
              catch (InterruptedException e) {
                  // An interrupted pause is logged. With toggle false, the next attempt starts
                  // immediately.
                  this.owner.log.debug(TEXTS[4], e);
                  if(!varToMatchProperty)
                  {
                      continue;
                  }
              }
            }

            // Reached for a successful ErrorMessage. With toggle false, this ends the run after
            // one onSuccess.
            this.owner.listener.onSuccess();
            if(!varToMatchProperty)
            {
                return true;
            }
          }

          // An ErrorMessage2 reply is reported as failure code 68 and is not retried.
          if ((responseError instanceof ErrorMessage2))
          {
            this.owner.listener.onFailure(68);
            if(!varToMatchProperty)
            {
                return true;
            }
          }

          // Other reply types are logged by class, and a null reply gets its own message. Both end
          // in failure code 28 without a retry.
          if (responseError != null) {
            this.owner.log.debug(TEXTS[2] + responseError.getClass() + TEXTS[3]);
            if(varToMatchProperty)
            {
                this.owner.log.debug(TEXTS[1]);
            }
          }
          else {
            this.owner.log.debug(TEXTS[1]);
          }
          this.owner.listener.onFailure(28);
          if(!varToMatchProperty)
          {
              return true;
          }
        }
        
        return true;
    }

    @Override
    protected void cleanup() {
        // Deletes only the scenario id from the last attempt.
        this.owner.connection.deleteScenario(this.scenarioId);
        try {
            cancel();
        } catch (Exception e) {
            this.owner.log.error(TEXTS[0], e);
        }
        // Restores the counter before started is cleared, so a restarted scenario begins again at
        // zero attempts.
        this.owner.retryCount = 0;
        this.owner.started = false;
    }
}
