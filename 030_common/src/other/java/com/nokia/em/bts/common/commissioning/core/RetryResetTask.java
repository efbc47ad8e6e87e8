/*
 * Timer task scheduled by handleFileReadFailure. When it fires, it clears the manager's
 * transferPending flag, so a later getCommissionStatus call may start another SCF transfer, and it
 * logs a fixed debug message.
 */
package com.nokia.em.bts.common.commissioning.core;

import java.util.TimerTask;

class RetryResetTask extends TimerTask {

    final CommissioningManager manager;

    private static final String debugMessage = decode("");

    RetryResetTask(final CommissioningManager manager) {
        this.manager = manager;
    }
    
    @Override
    public void run() {
        manager.transferPending = false;
        manager.logger.debug(debugMessage);
    }

    /** Decodes an obfuscated string constant of this class. */
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys chosen by its index modulo 5, and the
        // result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 78;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 21;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 83;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
