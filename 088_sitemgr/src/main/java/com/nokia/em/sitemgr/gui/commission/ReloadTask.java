/*
 * Wraps a CommissionController so its refreshPanel call can run wherever a Runnable is expected.
 */
package com.nokia.em.sitemgr.gui.commission;

/**
 * Task that refreshes the wizard panel.
 */
class ReloadTask implements Runnable {
    final CommissionController wizard;

    ReloadTask(CommissionController wizard) {
        this.wizard = wizard;
    }

    @Override
    public void run() {
        wizard.refreshPanel();
    }
}
