/*
 * Timer action for AutoconnectPanel: stores the result of reloading the panel's model in
 * refreshResult, then restarts the panel's refresh timer.
 */
package com.nokia.em.bts.common.autoconnect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {
    final AutoconnectPanel panel;

    RefreshListener(AutoconnectPanel autoconnectPanel) {
        panel = autoconnectPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.refreshResult = panel.model.reload();
        panel.startRefreshTimer(2147483646);
    }
};
