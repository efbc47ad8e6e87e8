/*
 * Sends a retry on a background thread and turns its outcome into progress and a success or
 * failure notice on the poll step. The result is FALSE only when the controller is locked and the
 * last callback set state 9; anything else counts as success. finished resets state to 0 whatever
 * happened.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

class RetryWorker
    extends BackgroundTask
{
    final AntennaCalibrationPanel owner;
    private static final String text;
    
    static {
        char[] value = "".toCharArray();
        for (int l = 0; l < value.length; ++l) {
            int key;
            switch (l % 5) {
                case 0:
                    key = 30;
                    break;
                case 1:
                    key = 44;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 13;
                    break;
                default:
                    key = 93;
                    break;
            }
            value[l] = (char) (value[l] ^ key);
        }
        text = new String(value).intern();
    }
    
    RetryWorker(final AntennaCalibrationPanel owner) {
        super();
        this.owner = owner;
    }
    
    protected Object construct() {
        owner.done = false;
        // When the controller is locked the timer is not restarted here, so the wait ends only
        // through a callback or a timer that is already running.
        if (!owner.controller.isLocked()) {
            owner.timeoutTimer.setInitialDelay(30000);
            owner.timeoutTimer.restart();
        }
        owner.controller.retry();
        owner.waitForCallback();
        if (owner.controller.isLocked() && owner.state == 9) {
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }
    
    protected void finished() {
        result: {
            try {
                if (this.get().equals(Boolean.TRUE)) {
                    owner.pollStep.addProgress(30000);
                    owner.pollStep.retrySucceeded();
                    if (!AntennaConnectController.FLAG) {
                        break result;
                    }
                }
                // Both outcomes add 30000 ms of progress, and the failure notice also carries the
                // second AISG settings entry.
                owner.pollStep.addProgress(30000);
                owner.pollStep.retryFailed(owner.settings[1]);
            }
            catch (Exception ex) {
                owner.log.error(RetryWorker.text, ex);
            }
        }
        owner.state = 0;
    }
}
