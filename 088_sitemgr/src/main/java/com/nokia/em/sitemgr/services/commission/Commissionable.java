package com.nokia.em.sitemgr.services.commission;

import java.util.List;

/**
 * An application whose elements can be commissioned: it tells its commissionable elements and
 * creates the mediator that commissions one of them in a session.
 */
public interface Commissionable {

    /**
     * @return the elements of the application that can be commissioned now
     */
    public List<CommissionableElement> getCommissionableElements();

    /**
     * Creates the mediator that commissions the element in the session.
     *
     * @param session the commissioning session
     * @param commissionMode the kind of the session
     * @param applyMode how the configuration is applied
     * @param element the element to commission
     * @return the mediator
     */
    public CommissionMediator create(CommissionSession session, CommissionMode commissionMode, ApplyMode applyMode,
            CommissionableElement element);

    /**
     * @param element a commissionable element of the application
     * @return the mediator created for the element in the running session, or null if none
     */
    public default CommissionMediator getMediator(CommissionableElement element) {
        // An application that does not track its mediators reports none by default.
        return null;
    }
}
