/*
 * A window listener that, when the window is closing, stops the application's snapshot with a null
 * service state, but only while the progress panel reports it is running; otherwise closing
 * triggers nothing here.
 */
package com.nokia.em.bts.common.core;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import com.nokia.em.poseidon.services.state.ServiceState2;

class WindowCloseListener
    extends WindowAdapter
{
    private final BTSApplicationImpl application;

    WindowCloseListener(BTSApplicationImpl application)
    {
        this.application = application;
    }

    @Override
    public void windowClosing(WindowEvent winevent)
    {
        if(application.progressWindow.getProgressPanel().isRunning())
            application.stopSnapshot((ServiceState2)null);
    }
}
