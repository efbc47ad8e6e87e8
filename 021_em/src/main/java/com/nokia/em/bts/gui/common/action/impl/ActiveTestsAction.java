/*
 * Registers an action named ActiveTestsAction whose executable is a single ActiveTestsController,
 * created when the action is constructed and run on every actionPerformed.
 */
package com.nokia.em.bts.gui.common.action.impl;

import com.nokia.em.bts.gui.common.action.BTSAction;
import com.nokia.em.bts.gui.common.test.ActiveTestsController;

public class ActiveTestsAction extends BTSAction<ActiveTestsController>
{
    public ActiveTestsAction()
    {
        super(ActiveTestsAction.class.getSimpleName());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected ActiveTestsController createExecutable()
    {
        return new ActiveTestsController();
    }
}
