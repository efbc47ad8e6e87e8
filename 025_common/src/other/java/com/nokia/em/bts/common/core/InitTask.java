/*
 * Runnable that, when run, asks the owning state manager to close its owned dialogs.
 */
package com.nokia.em.bts.common.core;

class InitTask implements Runnable {
    final BtsStateManager owner;

    InitTask(BtsStateManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.closeOwnedDialogs();
    }
}
