/*
 * Action that runs the RetController service from the Poseidon runtime and interrupts it when the
 * connection is interrupted.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.antenna.ret.RetController;
import com.nokia.em.poseidon.PoseidonRuntime;

public class AntennaRetDialogAction extends BTSAction<RetController>
{
    public AntennaRetDialogAction()
    {
        super(AntennaRetDialogAction.class);
    }
    
    @Override
    protected RetController createExecutable()
    {
        return PoseidonRuntime.getRuntime().getService(RetController.class);
    }
    
    @Override
    protected void destroyAction()
    {
        // The service is looked up again instead of using myExecutable, so this works even if the
        // executable was never created.
        PoseidonRuntime.getRuntime().getService(RetController.class).invokeInterrupt();
    }
}
