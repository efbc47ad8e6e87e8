package com.nokia.em.sitemgr.gui.commission;

/**
 * Task that refreshes the wizard panel.
 */
class ReloadTask implements Runnable {
    final CommissioningWizard wizard;

    ReloadTask(CommissioningWizard wizard) {
        this.wizard = wizard;
    }

    @Override
    public void run() {
        wizard.refreshPanel();
    }
}
