/*
 * Opens a ResetTestPanel, building a new panel and showing it on each task run. The constructor
 * passes true as an extra BTSAction argument, unlike the single-argument actions in this package.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.test.ResetTestPanel;

public class SelfTestAction extends BTSAction<SelfTestAction.SelfTestTask>
{
    private static final long serialVersionUID = 1L;

    public SelfTestAction()
    {
        super(SelfTestAction.class, true);
    }

    @Override
    protected SelfTestTask createTask()
    {
        SelfTestTask selfTestTask = new SelfTestTask();
        return selfTestTask;
    }

    protected static class SelfTestTask implements ActionTask
    {

        public void execute()
        {
            new ResetTestPanel().show();

        }
    }
}
