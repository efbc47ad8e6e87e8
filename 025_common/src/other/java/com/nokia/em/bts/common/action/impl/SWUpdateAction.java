/*
 * Starts the software updater when it is not already running. The isRunning check happens on the
 * calling thread, and start is queued on the Swing event dispatch thread.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionHandler;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.software.SoftwareUpdater;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class SWUpdateAction extends BTSAction<SWUpdateAction.SWUpdateTask>
{
    public SWUpdateAction()
    {
        super(SWUpdateAction.class);
    }

    protected SWUpdateTask createHandler()
    {
        return new SWUpdateTask();
    }

    protected static class SWUpdateTask implements ActionHandler
    {
        public void execute()
        {
            // If the updater is already running, execute does nothing and logs nothing.
            if (!SoftwareUpdater.getInstance().isRunning()) {
                Logger.getLogger(getClass()).debug(debugMessage);

                // invokeLater returns at once, so start runs on the event dispatch thread after
                // execute has returned.
                SwingUtilities.invokeLater(new Runnable(){
                    public void run()
                    {
                        SoftwareUpdater.getInstance().start();
                    }
                });
            }
        }
    }

    private static final String debugMessage = "";
}
