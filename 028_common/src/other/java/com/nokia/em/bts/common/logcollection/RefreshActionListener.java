/*
 * Calls ControlPanel.refresh on every action event, ignoring the event itself.
 */
package com.nokia.em.bts.common.logcollection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class RefreshActionListener implements ActionListener {

    private ControlPanel target;

    public RefreshActionListener( ControlPanel target ) {
        this.target = target;
    }

    @Override
    public void actionPerformed( ActionEvent event ) {
        target.refresh();
    }

}
