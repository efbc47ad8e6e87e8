/*
 * Action that builds a new BerTestController on each run and calls showRequest on it; no
 * controller is kept between runs.
 */
package com.nokia.em.bts.gui.common.action.impl;

import com.nokia.em.bts.gui.common.action.BTSAction;
import com.nokia.em.bts.gui.common.action.BTSExecutable;
import com.nokia.em.bts.gui.common.test.BerTestController;

/**
 * BER Test action
 * 
 */
public class BerTestAction extends BTSAction
{
    /**
     * Construct action
     */
    public BerTestAction()
    {
        super(BerTestAction.class.getSimpleName());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected BTSExecutable createExecutable()
    {
        return new BTSExecutable()
        {
            @Override
            public void execute()
            {
                // A fresh controller per execute means each repeated invocation gets its own
                // instance instead of reusing earlier state.
                BerTestController controller = new BerTestController();
                controller.showRequest();

            }
        };
    }
}
