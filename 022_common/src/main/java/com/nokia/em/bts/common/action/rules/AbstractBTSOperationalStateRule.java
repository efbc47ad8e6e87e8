package com.nokia.em.bts.common.action.rules;

import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;

import java.beans.PropertyChangeEvent;

/**
 * This class is a abstract bts operational state rule. Action rule is used for
 * controlling action enablement and visibility. Note that the controlling of
 * both cases must not be done in same rule instance.
 */
public abstract class AbstractBTSOperationalStateRule extends AbstractHWModelRule {

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The new value is unboxed to int, so a null new value throws a NullPointerException.
        this.operationalStateUpdated((Integer)evt.getNewValue());
    }

    /**
     * Hw model created.
     */
    @Override
    protected void doHwModelCreated() {
        SiteModel site = getHWModelService().getSiteModel(SiteModel.class);
        setObjectModel((ObjectModel) site);
        listenProperties("operationalState");
        // Pushes the initial state so the subclass is up to date before the first change event.
        this.operationalStateUpdated(site.getOperationalState());
    }

    /**
     * Operational state updated. 
     * 
     * @param operationalState operational state.
     */
    protected abstract void operationalStateUpdated(int operationalState);
}
