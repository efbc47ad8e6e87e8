package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.logcollection.LogCollectionController;

/**
 * Implementation of the Log Collection Action.
 *
 */
public class BTSLogCollectionAction extends BTSAction<BTSLogCollectionAction.BTSLogCollectionExecutor>
{

    /**
     * Constructor.
     */
    public BTSLogCollectionAction()
    {
        super(BTSLogCollectionAction.class);
    }

    /**
     * Return the LogCollectionController
     *
     * @return LogCollectionController.
     */
    public LogCollectionController getBTSLogCollectionController()
    {
        // getExecutable may hand back a fresh executor, in which case a new controller is created
        // here.
        return getExecutable().getBTSLogCollectionController();
    }

    /**
     * Create BTSExecutor instance
     *
     * @return BTSLogCollectionExecutor
     */
    @Override
    protected BTSLogCollectionExecutor createExecutable()
    {
        return new BTSLogCollectionExecutor();
    }

    /**
     * Executable that holds the LogCollectionController
     *
     */
    protected static class BTSLogCollectionExecutor implements BTSExecutable
    {

        private LogCollectionController controller;

        /**
         * Returns the LogCollectionController, creating it if needed
         *
         * @return logCollectionController - LogCollectionController
         */
        public LogCollectionController getBTSLogCollectionController()
        {
            // Lazily created so callers can reach the controller before the view is ever shown.
            if (controller == null)
            {
                controller = new LogCollectionController();
            }

            return controller;

        }

        /**
         * This is used to execute the view associated with LogCollectionController
         */
        @Override
        public void execute()
        {
            // A destroyed controller is replaced, so reopening after close gets a working view.
            if (controller == null || controller.isDestroyed())
            {
                controller = new LogCollectionController();
            }

            controller.showRequest();

        }
    }
}
