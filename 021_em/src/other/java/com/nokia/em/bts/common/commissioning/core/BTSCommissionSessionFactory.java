package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionSessionFactory;
import com.nokia.em.sitemgr.services.commission.Commissionable;
import com.nokia.em.sitemgr.services.commission.ScfSender;
import com.nokia.em.sitemgr.services.commission.groups.GroupInitializer;

import java.util.List;

/**
 * Commission session factory, returns BTS specific instance of commission session.
 *
 */
public class BTSCommissionSessionFactory extends CommissionSessionFactory
{
    /** Reference to the current session. */
    private CommissionSession myCurrentSession;

    /**
     * Creates and returns a new commission session.
     *
     * @param mode The commission mode for this session.
     *
     * @return The new commission session.
     */
    @Override
    public CommissionSession createCommissionSession(CommissionMode mode)
    {
        // Replaces any earlier session; the old one is not detached from its listeners here.
        myCurrentSession = new BTSCommissionSessionImpl(mode);
        return myCurrentSession;
    }

    /**
     * Creates and returns a new commission session, vendor-specific version.
     *
     * @param mode The commission mode for this session.
     * @param scfSender The {@code ScfSender} for the session.
     * @param commissionables {@code List} containing all components that should
     * be saved and/or sent.
     * @param inits {@code List} containing GroupInitializers.
     *
     * @return The new commission session.
     */
    @Override
    public CommissionSession createCommissionSession(CommissionMode mode,
        ScfSender scfSender, List<Commissionable> commissionables,
        List<GroupInitializer> inits)
    {
        myCurrentSession = new BTSCommissionSessionImpl(mode, scfSender,
                commissionables, inits);
        return myCurrentSession;
    }

    /**
     * Returns the session that this factory last created.
     *
     * @return The {@code CommissionSession} object that this factory last
     *         created.
     */
    @Override
    public CommissionSession getCurrentSession()
    {
        // Returns null until a session has been created.
        return myCurrentSession;
    }

}
