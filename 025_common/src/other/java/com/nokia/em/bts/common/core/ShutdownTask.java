/*
 * Runnable that logs a debug entry, has the owner show its progress dialog, and then starts that
 * dialog.
 */
package com.nokia.em.bts.common.core;

class ShutdownTask implements Runnable {
    final BtsStateManager owner;

    static private final String logMessage = "".intern();

    ShutdownTask(BtsStateManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.logger.debug(logMessage);
        owner.showProgressDialog();
        owner.progressDialog.start();
    }
}
