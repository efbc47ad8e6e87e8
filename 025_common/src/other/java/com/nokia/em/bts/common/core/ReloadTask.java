/*
 * Runnable that, when run, asks the owning state manager to dispose of its progress display.
 */
package com.nokia.em.bts.common.core;

class ReloadTask implements Runnable {
    final BtsStateManager owner;

    ReloadTask(BtsStateManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.disposeProgress();
    }
}
