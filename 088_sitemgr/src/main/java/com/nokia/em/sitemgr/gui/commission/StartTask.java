package com.nokia.em.sitemgr.gui.commission;

/**
 * Task that sends the initial message of the wizard.
 */
class StartTask implements Runnable {
    final CommissionController wizard;

    StartTask(CommissionController wizard) {
        this.wizard = wizard;
    }

    @Override
    public void run() {
        wizard.sendInitMessage();
    }
}
