/*
 * Deferred task, queued by BtsSettingsPanel.reset, that moves keyboard focus into the panel's site
 * name field.
 */
package com.nokia.em.bts.common.commissioning.view;

class FocusRequestTask implements Runnable
{
    final BtsSettingsPanel panel;

    FocusRequestTask(BtsSettingsPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void run()
    {
        panel.nameField.requestFocusInWindow();
    }
}
