/*
 * Handles Ethernet port security events while an EPS status change is in progress, as one state of
 * a machine driven through EthernetPortSecurityContext. Each handler picks the next state and
 * stores it with aContext.setState. The acknowledgement, CCN and DCN events move to waiting states
 * for whichever notifications are still outstanding. Connection resume and failure events run a
 * context action first, then return to idle.
 */
package com.nokia.em.bts.common.eps.state;

import com.nokia.em.bts.common.eps.EthernetPortSecurityContext;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;

public class EthernetPortSecurityChangeEPSStatusState implements EthernetPortSecurityState
{
    /**
     * Single shared instance; the class has no fields, so one object serves every context.
     */
    public static final EthernetPortSecurityChangeEPSStatusState state =
        new EthernetPortSecurityChangeEPSStatusState();

    /**
     * Checks if DCN is needed to be sent/received, based on given parameters
     * @param aContext the context
     * @return true or false
     */
    private boolean isDCNNeeded(EthernetPortSecurityContext aContext)
    {
    	boolean connectedEPSenabled = aContext.getActEthernetSec();
    	AbstractSiteModel siteModel = aContext.getSiteModel();
    	// Without a site model there is nothing to compare with, so no DCN is expected.
    	if (siteModel == null)
    	{
    		return false;
    	}
    	// parseBoolean gives true only for "true" in any letter case, and false for null or any
    	// other text.
    	boolean storedEPSenabled = Boolean.parseBoolean(siteModel.getActEthernetSec());
    	// Example: context flag true and stored "false" differ, so a DCN is needed; true and
    	// "TRUE" match, so it is not.
    	return (!Boolean.valueOf(connectedEPSenabled).equals(Boolean.valueOf(storedEPSenabled)));
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.eps.state.EthernetPortSecurityState#
     * triggerChangeStatusEvent(com.nokia.em.bts.common.eps.EthernetPortSecurityContext, boolean)
     */
    @Override
    public void triggerChangeStatusEvent(EthernetPortSecurityContext aContext,
                                         boolean aEnableState)
    {
        // Starting another status change from this state is rejected.
        throw new IllegalStateException();
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.eps.state.EthernetPortSecurityState#triggerAckReceivedEvent
     */
    @Override
    public void triggerAckReceivedEvent(EthernetPortSecurityContext aContext)
    {
        // An uncommissioned site waits only for the DCN, without comparing the flags.
        if (aContext.isNotCommissioned())
        {
            aContext.setState(EthernetPortSecurityWaitingForDCNState.state);
        } else if (isDCNNeeded(aContext))
        {
            aContext.setState(EthernetPortSecurityWaitingForCCNandDCNState.state);
        } else
        {
            aContext.setState(EthernetPortSecurityWaitingForCCNState.state);
        }
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.eps.state.EthernetPortSecurityState#triggerCCNReceivedEvent
     */
    @Override
    public void triggerCCNReceivedEvent(EthernetPortSecurityContext aContext)
    {
        // After a CCN the acknowledgement is still pending, plus a DCN when the flags differ.
        if (isDCNNeeded(aContext))
        {
            aContext.setState(EthernetPortSecurityWaitingForDCNandACKState.state);
        } else
        {
            aContext.setState(EthernetPortSecurityWaitingForACKState.state);
        }
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.eps.state.EthernetPortSecurityState#triggerDCNReceivedEvent
     */
    @Override
    public void triggerDCNReceivedEvent(EthernetPortSecurityContext aContext)
    {
        // After a DCN an uncommissioned site waits only for the acknowledgement; otherwise a CCN
        // is awaited too.
        if (aContext.isNotCommissioned())
        {
            aContext.setState(EthernetPortSecurityWaitingForACKState.state);
        } else
        {
            aContext.setState(EthernetPortSecurityWaitingForCCNandACKState.state);
        }
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.eps.state.EthernetPortSecurityState#triggerConnectionResumedEvent
     */
    @Override
    public void triggerConnectionResumedEvent(EthernetPortSecurityContext aContext)
    {
        // The action runs while the context is still in this state; idle is set only afterwards.
        aContext.doConnectionResumedAction();
        aContext.setState(EthernetPortSecurityIdleState.state);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.eps.state.EthernetPortSecurityState
     * #triggerChangeStatusFailedEvent(com.nokia.em.bts.common.eps.EthernetPortSecurityContext, int)
     */
    @Override
    public void triggerChangeStatusFailedEvent(EthernetPortSecurityContext aContext,
                                               int aReason)
    {
        // The failure reason is passed on unchanged before returning to idle.
        aContext.doFailedToChangeEPSStatusAction(aReason);
        aContext.setState(EthernetPortSecurityIdleState.state);
    }
}
