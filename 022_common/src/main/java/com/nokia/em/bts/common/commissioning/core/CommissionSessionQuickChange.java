package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;
import com.nokia.em.sitemgr.services.commission.CommissionMediator;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionManager;
import com.nokia.em.sitemgr.services.commission.ApplyMode;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;
import com.nokia.em.sitemgr.services.commission.Configuration;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressListener;
import com.nokia.em.poseidon.plugin.service.ServiceRegistry;
import com.nokia.em.sitemgr.services.commission.ScfSender;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of {@link CommissionSession}.
 *
 */
public class CommissionSessionQuickChange extends CommissionManager
{
    protected SCFBean myScfQuickChange;

    /**
     * Creates and initializes CommissionSessionQuickChange.
     *
     * @param mode {@link CommissionMode}
     */
    public CommissionSessionQuickChange(CommissionMode mode)
    {
        super(mode);
    }

    /**
     * Start commission process.
     * Mediator classes shall be resolved and each has a job to collect all needed dispatchers
     * and responsible for commissioning each page.
     * @param list of units being commissioned.
     * @param type of {@link ApplyMode}
     * @param info of {@link Configuration}
     */
    public void startCommission(List<CommissionableElement> list, ApplyMode type, Configuration info)
    {
        // Only creates the mediators for the given units; the quick change SCF is stored
        // separately through its setter.
        commission(list, type, info);
    }

    public SCFBean getScfForQuickChange()
    {
        return myScfQuickChange;
    }

    /**
     * @param myQuickChange the SCF to use for quick change
     */
    public void setScfForQuickChange(SCFBean myQuickChange)
    {
        this.myScfQuickChange = myQuickChange;
    }
    
    public List<CommissionMediator> getCommissionMediators()
    {
        // The session's jobs that are mediators, as the commissionables created them.
        return jobs == null ? new ArrayList<CommissionMediator>() : BTSSMSCFSender.getMediators(jobs);
    }

    /**
     * Sends the quick change's SCF to the session's elements. The session's own sender is used if
     * it has one, else the BTS site manager sender of the service registry; the listener is told
     * the progress of the sending.
     */
    @SuppressWarnings("unchecked")
    public void sendSCF(PStepProgressListener listener)
    {
        ScfSender scfSender = sender;
        if (!(scfSender instanceof BTSSMSCFSender))
        {
            scfSender = null;
            List<ScfSender> senders = (List<ScfSender>) (List) PoseidonRuntime.getRuntime()
                .getRegistry(ServiceRegistry.class).getAll(ScfSender.class);
            for (ScfSender service : senders)
            {
                if (service instanceof BTSSMSCFSender)
                {
                    scfSender = service;
                    break;
                }
            }
        }
        if (scfSender == null)
        {
            logger.error("No SCF sender for the quick change");
            return;
        }
        ((BTSSMSCFSender) scfSender).sendSCF(getCommissionMediators(), listener);
    }

}
