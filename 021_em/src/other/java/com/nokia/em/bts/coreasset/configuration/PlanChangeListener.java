package com.nokia.em.bts.coreasset.configuration;

import java.util.EventListener;

/**
 * Interface that listens for changes in current/editable plan.
 *
 */

public interface PlanChangeListener extends EventListener {

    /**
     * Report plan change.
     * @param planId Id of the plan.
     * @param isCurrentPlan is the the current plan.
     * @param result Result code of the plan change.
     */
    public void planChangeNotificationReceived(final int planId, final boolean isCurrentPlan, final int result);

}
