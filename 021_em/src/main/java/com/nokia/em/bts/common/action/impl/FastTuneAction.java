/*
 * Action whose executable is a FastTuneController, created on first use and kept across connection
 * interruptions.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.object.FastTuneController;

public class FastTuneAction extends BTSAction<FastTuneController>
{
    public FastTuneAction()
    {
        super(FastTuneAction.class);
    }
    
    @Override
    protected FastTuneController createExecutable()
    {
        return new FastTuneController();
    }
}
