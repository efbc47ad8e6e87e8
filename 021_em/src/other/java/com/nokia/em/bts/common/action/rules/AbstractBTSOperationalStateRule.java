package com.nokia.em.bts.common.action.rules;

import com.nokia.em.bts.common.hwmodel.SiteModel;

import java.beans.PropertyChangeEvent;

/**
 * Abstract Poseidon action enabling/disabling rule based on current BTS operational state. The abstract
 * implementation is based on site module model.
 * 
 * For more information on Poseidon rules see {@link com.nokia.em.poseidon.services.ui.action.ActionRule}
 * <p>
 * 
 * Implementing class should override only
 * {@link #operationalStateUpdated(int)} and perform necessary {@link #setEnabled(boolean)} calls.
 * 
 */
public abstract class AbstractBTSOperationalStateRule extends AbstractHWModelRule {

    /**
     * Every property event is read as the new operational state, so only Integer-valued properties
     * may be listened here; another value type would fail the cast.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        operationalStateUpdated(((Integer)evt.getNewValue()));
    }

    @Override
    protected void doHwModelCreated() {
        final SiteModel siteModel = getHWModelService().getSiteModel(SiteModel.class); 
        setObjectModel(siteModel);
        listenProperties("operationalState");

        // Pushes the current state once at creation, because listeners only report later changes.
        operationalStateUpdated(siteModel.getOperationalState());
    }
    
    /**
     * Invoked when hardware model is created and operational state is updated.
     * 
     * @param operationalState current operational state of site module
     */
    protected abstract void operationalStateUpdated(int operationalState);
}
