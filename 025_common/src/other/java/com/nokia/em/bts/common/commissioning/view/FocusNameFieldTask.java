/*
 * Runnable queued by resetContent that gives the panel's name field keyboard focus.
 */
package com.nokia.em.bts.common.commissioning.view;

class FocusNameFieldTask implements Runnable {
    final BtsSettingsPanel panel;

    FocusNameFieldTask(BtsSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.nameField.requestFocusInWindow();
    }
}
