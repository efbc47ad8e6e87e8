/*
 * Connects to the controller on a background thread and reports the outcome to the poll step.
 * construct sets state 1, clears the shared done flag and connects. It then restarts the shared
 * timer and blocks in waitForCallback until a tilt callback or the timer sets done. finished tells
 * the poll step the connection is finished only when construct returned TRUE.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

class ConnectWorker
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
                    key = 68;
                    break;
                case 1:
                    key = 17;
                    break;
                case 2:
                    key = 80;
                    break;
                case 3:
                    key = 73;
                    break;
                default:
                    key = 92;
                    break;
            }
            value[l] = (char) (value[l] ^ key);
        }
        text = new String(value).intern();
    }
    
    ConnectWorker(final AntennaCalibrationPanel owner) {
        super();
        this.owner = owner;
    }
    
    protected Object construct() {
        owner.state = 1;
        owner.done = false;
        owner.controller.connect();
        // Restart uses whatever initial delay was last set on the shared timer, because this
        // worker sets none of its own.
        owner.timeoutTimer.restart();
        owner.waitForCallback();
        // Success needs a callback that left state at 7. A timer expiry leaves state at 1 and
        // falls through to the failure path.
        switch (owner.state) {
            case 7: {
                owner.pollStep.markConnected();
                owner.pollStep.addProgress(60000);
                owner.retryAllowed = true;
                if (AntennaConnectController.FLAG) {
                    break;
                }
                return Boolean.TRUE;
            }
            default: {
                break;
            }
        }
        owner.pollStep.markConnectFailed();
        owner.retryAllowed = false;
        return Boolean.FALSE;
    }
    
    protected void finished() {
        try {
            if (this.get().equals(Boolean.TRUE)) {
                owner.pollStep.connectFinished();
            }
        }
        catch (Exception ex) {
            owner.log.trace(ConnectWorker.text);
        }
    }
}
