/*
 * Forwards each block-operation outcome to a ChangeStateListener: every overridden callback runs
 * the inherited handling first, then reports the same event, with its reason code where one
 * exists, to the listener given at construction.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.eqview.block.ModuleBTSBlockUnblock;
import com.nokia.em.bts.coreasset.configuration.ChangeStateListener;

public class SelfTestBlockUnblock extends ModuleBTSBlockUnblock 
{
    /**
     * Set once by the constructor and used by every callback, so it must be non-null before any
     * block callback fires.
     */
    private ChangeStateListener myListener;
    
    public SelfTestBlockUnblock (ChangeStateListener listener, ModuleCabinet moduleCabinet, int operation)
    {
        super(moduleCabinet, operation);
        myListener = listener;
    }
    
    @Override
    protected void blockCompleted() 
    {
        // The inherited handling finishes before the listener is told, so the listener sees the
        // outcome after the base class has processed it.
        super.blockCompleted();
        myListener.stateChangeCompleted();
    }
    
    @Override
    protected void blockFailed(int nackreason) 
    {
        super.blockFailed(nackreason);
        myListener.stateChangeFailed(nackreason);
    }
    
    @Override
    protected void blockRequestDenied(int reason) 
    {
        super.blockRequestDenied(reason);
        myListener.stateChangeRequestDenied(reason);
    }
    
    @Override
    protected void blockRequestAccepted()
    {
        super.blockRequestAccepted();
        myListener.stateChangeRequestAccepted();
    }
}
