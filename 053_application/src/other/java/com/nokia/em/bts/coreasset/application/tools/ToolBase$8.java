/*
 * Reports a hardware-management outcome to a thread waiting on this listener. Both callbacks clear
 * timeout[0] and wake one waiter. onFailure also sets returnValue[0] to false, which completion
 * leaves unchanged.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementListener;

class ToolBase$8
implements HwManagementListener {
    final ToolBase toolBase;
    private final Boolean[] timeout;
    private final boolean[] returnValue;

    ToolBase$8(ToolBase toolBase, Boolean[] timeout, boolean[] returnValue) {
        this.toolBase = toolBase;
        this.timeout = timeout;
        this.returnValue = returnValue;
    }

    public void onComplete() {
        synchronized (this) {
            // Cleared under the lock, so a waiter that wakes and finds it still true knows neither
            // callback ran.
            this.timeout[0] = false;
            this.notify();
            return;
        }
    }

    public void onFailure(int errorCode) {
        // The error code is ignored; only false is recorded.
        this.returnValue[0] = false;
        synchronized (this) {
            this.timeout[0] = false;
            this.notify();
            return;
        }
    }
}
