package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.pm.PMSave;

/**
 * This class is the implementation of the "save PM counters" action.
 *
 */
public class SavePMCountersAction extends BTSAction<PMSave>
{
    /**
     * serialVersionUID for serialization.
     */
    private static final long serialVersionUID = 3578290907058636591L;

    public SavePMCountersAction()
    {
        super(SavePMCountersAction.class);
    }
    
    /**
     * Create a PM Executable instance.
     *
     * @return pm executable.
     */
    @Override
    protected PMSave createExecutable()
    {
        // A new PMSave is created for every execution.
        return new PMSave();
    }

}
