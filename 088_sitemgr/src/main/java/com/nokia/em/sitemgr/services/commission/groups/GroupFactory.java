package com.nokia.em.sitemgr.services.commission.groups;

import com.nokia.em.sitemgr.services.commission.ApplyMode;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionStep;

/**
 * Adds a group of steps to a commissioning. The commission manager asks each factory (the
 * registered ones, or else the default plan, template and configuration groups) for its step.
 */
public interface GroupFactory {

    /**
     * @param context the commissioning
     * @param siteType kind of the commissioning
     * @param mode how the configuration is applied
     * @return the step of the group, or null when the group takes no part in this commissioning
     */
    public CommissionStep createGroup(CommissionSession context, CommissionMode siteType, ApplyMode mode);
}
