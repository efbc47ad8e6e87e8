/*
 * Sends the alarm shown in a detail panel to that panel's controller when "Show Source" is
 * pressed.
 */
package com.nokia.em.poseidon.services.alarmsview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowSourceListener implements ActionListener {
    
    ShowSourceListener(AlarmDetailPanel thePanel) {
        panel = thePanel;
    }

    /**
     * Handle "Show Source" request.
     * 
     * @param e
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Does nothing when no alarm is shown or the panel is detached.
        if (null != panel.alarm && panel.controller != null) {
            panel.controller.forwardAlarm(panel.alarm);
        }
    }

    final AlarmDetailPanel panel;
    
}
