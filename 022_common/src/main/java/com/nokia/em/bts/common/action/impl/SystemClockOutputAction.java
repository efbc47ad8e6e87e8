package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.test.SystemClockOutputController;

import java.awt.Window;

/**
 * Action class for system clock output
 *
 *
 */
public class SystemClockOutputAction extends BTSAction<SystemClockOutputAction.SystemClockOutputHandler>
{

    /**
     * Constructor.
     */
    public SystemClockOutputAction()
    {
        // The extra flag is passed to the base action; its meaning is defined there.
        super(SystemClockOutputAction.class, true);
    }

    /**
     * Create SystemClockOutputHandler instance.
     *
     * @return SystemClockOutputHandler instance
     */
    @Override
    protected SystemClockOutputHandler createExecutable()
    {
        return new SystemClockOutputHandler();
    }

    /**
     * Perform required operations when connection interrupted.
     *
     * @param progressNotifier ConnectionProgressNotifier
     * @return boolean true means event consumed, false means not consumed
     * @throws Exception is thrown if an error occurred
     */
    @Override
    public boolean connectionInterrupted(final ConnectionProgressNotifier progressNotifier) throws Exception
    {
        // Consumes the interruption so the base handling does not run for this action.
        return true;
    }

    /**
     * Destroys the action
     */
    @Override
    protected void destroyAction()
    {
        // Assumes the registry returns a handler for this class; a null handler would throw here.
        SystemClockOutputHandler handler = ActionRegistryAccess.getBTSExecutable(SystemClockOutputAction.class);

        // The controller exists only after the first execute, so there may be nothing to destroy.
        if (handler.getSystemClockOutputController() != null)
        {
            handler.getSystemClockOutputController().destroy();
        }
    }

    /**
     * Class for system clock output action handling.
     *
     */
    public static class SystemClockOutputHandler implements BTSExecutable
    {
        /** The System Clock Output controller instance */
        private SystemClockOutputController myClockOutputController;

        /**
         * Execute the controller.
         */
        @Override
        public void execute()
        {
            // In RD mode an open window is brought to front before showRequest. A controller is
            // created only once and reused for later launches.
            if (StaticInfo.isRdMode() && myClockOutputController != null && myClockOutputController.isVisible())
            {
                Window view = (Window) myClockOutputController.getView();
                view.toFront();
            }
            else if (myClockOutputController == null)
            {
                myClockOutputController = new SystemClockOutputController();
                myClockOutputController.init();
            }
            myClockOutputController.showRequest();
        }

        /**
         * @return System Clock Output controller
         */
        public SystemClockOutputController getSystemClockOutputController()
        {
            return myClockOutputController;
        }
    }
}
