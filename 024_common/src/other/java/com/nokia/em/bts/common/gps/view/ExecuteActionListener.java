/*
 * Forwards every action event to the view's execute method; the event's own contents are not used.
 */
package com.nokia.em.bts.common.gps.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExecuteActionListener implements ActionListener
{
    final GpsView view;

    ExecuteActionListener(GpsView view)
    {
        this.view = view;
    }

    public final void actionPerformed(ActionEvent evt)
    {
        view.execute();
    }
}
