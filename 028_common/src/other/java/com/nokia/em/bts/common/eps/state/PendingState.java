/*
 * Follows a sent status change. Here the outcome of enable and change-complete events depends on
 * whether the context is not commissioned and on the shared IdleState.retryCount.
 */
package com.nokia.em.bts.common.eps.state;

import com.nokia.em.bts.common.eps.EpsContext;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;

public class PendingState implements EpsState
{
    public static final PendingState INSTANCE = new PendingState();

    @Override
    public void onStatusChange(EpsContext aContext, boolean aSendState)
    {
        throw new IllegalStateException();
    }

    @Override
    public void onEnable(EpsContext aContext)
    {
        // Not commissioned with retryCount 0 stays in ChangeCompleteState. In every other case the
        // state ends as DisabledState, which overwrites ChangeCompleteState when both calls run.
        if (aContext.isNotCommissioned())
        {
            aContext.setState(ChangeCompleteState.INSTANCE);
            if (0 == IdleState.retryCount)
            {
                return;
            }
        }
        aContext.setState(DisabledState.INSTANCE);
    }

    @Override
    public void onDisable(EpsContext aContext)
    {
        aContext.setState(DisablingState.INSTANCE);
    }

    @Override
    public void onChangeComplete(EpsContext aContext)
    {
        // Not commissioned picks StatusChangedState when retryCount is 0 and EnablingState
        // otherwise, and commissioned picks EnablingState.
        if (aContext.isNotCommissioned())
        {
            aContext.setState(StatusChangedState.INSTANCE);
            if (0 != IdleState.retryCount)
            {
                aContext.setState(EnablingState.INSTANCE);
            }
        }
        else
        {
            aContext.setState(EnablingState.INSTANCE);
        }
        
        // While ScfUpdateFlags.flag is true, each change-complete adds one; for example, 0 becomes
        // 1, and later not-commissioned events then take the retry branches.
        if (true == ScfUpdateFlags.flag)
         IdleState.retryCount++;
    }

    @Override
    public void onConnectionResumed(EpsContext aContext)
    {
        aContext.doConnectionResumedAction();
        aContext.setState(IdleState.IDLE);
    }

    @Override
    public void onChangeFailed(EpsContext aContext, int causeMessageID)
    {
        aContext.doFailedToChangeEPSStatusAction(causeMessageID);
        aContext.setState(IdleState.IDLE);
        // Once retryCount is nonzero, each failure inverts ScfUpdateFlags.flag, which switches the
        // counting above on or off.
        if (0 != IdleState.retryCount)
        {
            ScfUpdateFlags.flag = !ScfUpdateFlags.flag;
        }
    }
}
