/*
 * Listener passed to a hardware request that reports the request's outcome back to an
 * EthernetSecuritySingle waiting on this object's monitor. Either callback clears the outer
 * pending flag and calls notify. onFailure also marks the shared result as failed, with the
 * translated error message and code 76. The strings decoded at class load supply the pieces of the
 * log messages.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLogger;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwListener;

class EthernetSecuritySingle$1 implements HwListener {
    final EthernetSecuritySingle outer;
    private final String address;
    private final EthernetSecurityResults result;
    private static final String[] strings;
    static {
        String[] ss = new String[3];
        ss[0] = decrypt("");
        ss[1] = decrypt("");
        ss[2] = decrypt("");
        strings = ss;
    }

    // XOR-decodes an obfuscated string constant; the first character is always processed
    private static String decrypt(String s) {
        char[] x = s.toCharArray();
        int i = 0;
        do {
            int key;
            // The key cycles with the position modulo 5, so indexes 0, 5 and 10 use 9 and index 7
            // uses 96. XORing a character twice with the same key restores it.
            switch (i % 5) {
            case 0: {
                key = 9;
                break;
            }
            case 1: {
                key = 32;
                break;
            }
            case 2: {
                key = 96;
                break;
            }
            case 3: {
                key = 59;
                break;
            }
            default: {
                key = 6;
                break;
            }
            }
            x[i] = (char) (x[i] ^ key);
            i++;
        } while (i < x.length);
        return new String(x).intern();
    }

    EthernetSecuritySingle$1(EthernetSecuritySingle outer, String address, EthernetSecurityResults result) {
        this.outer = outer;
        this.address = address;
        this.result = result;
    }

    @Override
    public void onComplete() {
        AppLogger.logDebug(strings[0] + address);
        // This is the same monitor that the waiting execute holds. pending is cleared before
        // notify so the waiter can tell a completion from a timeout.
        synchronized (this) {
            outer.pending = false;
            notify();
        }
    }

    @Override
    public void onFailure(int r) {
        String msg = outer.getErrorMessage(r);
        AppLogger.logError(strings[1] + msg + strings[2] + address);
        synchronized (this) {
            result.setSuccess(false);
            result.setMessage(msg);
            result.setErrorCode(76);
            outer.pending = false;
            notify();
        }
    }
}
