package com.nokia.em.bts.common.logcollection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Calls ControlPanel.reset on every action event, ignoring the event's source and contents.
 */
public class ResetActionListener implements ActionListener {

    private ControlPanel target;

    public ResetActionListener( ControlPanel target ) {
        this.target = target;
    }

    @Override
    public void actionPerformed( ActionEvent event ) {
        target.reset();
    }

}
