/*
 * The task is a new SavePMCountersTask on every createTask call. The saving work itself is done by
 * that task class, and the serialVersionUID fixes the serialized form.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.pm.SavePMCountersTask;

public class SavePMCountersAction extends BTSAction<SavePMCountersTask>
{
    private static final long serialVersionUID = 3578290907058636591L;

    public SavePMCountersAction()
    {
        super(SavePMCountersAction.class);
    }

    @Override
    protected SavePMCountersTask createTask()
    {
        return new SavePMCountersTask();
    }
}
