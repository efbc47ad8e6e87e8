/*
 * Builds BTS commissioning sessions for the shared commissioning framework and keeps the last one
 * built, so a session made by either create overload is also the one that getCurrentSession later
 * returns.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionSessionFactory;
import com.nokia.em.sitemgr.services.commission.Commissionable;
import com.nokia.em.sitemgr.services.commission.ScfSender;
import com.nokia.em.sitemgr.services.commission.groups.GroupFactory;

import java.util.List;

public class BTSCommissionSessionFactory extends CommissionSessionFactory {
    /**
     * Each create call replaces this field, and earlier sessions are not kept here.
     */
    private CommissionSession myCurrentBTSCommissionSession;
    
    @Override
    public CommissionSession createCommissionSession(CommissionMode selectedMode){
        myCurrentBTSCommissionSession = new BTSCommissionSessionImpl(selectedMode);
        return myCurrentBTSCommissionSession;
    }

    @Override
    public CommissionSession createCommissionSession(CommissionMode selectedMode, ScfSender scfSender,
    		List<Commissionable> commissionables, List<GroupFactory> inits){
        
        // This overload hands the sender, commissionables and group factories straight to the new
        // session.
        myCurrentBTSCommissionSession = new BTSCommissionSessionImpl(selectedMode, scfSender, commissionables, inits);
        return myCurrentBTSCommissionSession;
    }
    
    @Override
    public CommissionSession getCurrentSession() {
        // This is null until one of the create methods has run.
        return myCurrentBTSCommissionSession;
    }
}
