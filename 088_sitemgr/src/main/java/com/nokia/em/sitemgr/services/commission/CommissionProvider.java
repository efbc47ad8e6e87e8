package com.nokia.em.sitemgr.services.commission;

import java.util.List;

/**
 * A service of an application that gives the elements it can commission and creates the
 * commissioner of one element.
 */
public interface CommissionProvider {

    /**
     * @return the elements this provider commissions
     */
    public List<CommissionableElement> getCommissionableElements();

    /**
     * Creates the commissioner that commissions the element.
     *
     * @param context the commissioning the job belongs to
     * @param siteType kind of the commissioning
     * @param mode how the configuration is applied
     * @param element the element
     * @return the commissioner
     */
    public SiteCommissioner create(CommissionSession context, CommissionMode siteType, ApplyMode mode,
            CommissionableElement element);
}
