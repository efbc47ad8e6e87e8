/*
 * Bases an action's enablement on the site model's operationalState property and leaves the
 * decision to the subclass hook, called once when a hardware model is created and again on each
 * change of that property.
 */
package com.nokia.em.bts.gui.common.action.rules;

import com.nokia.em.bts.gui.common.hwmodel.SiteModel;

import java.beans.PropertyChangeEvent;

public abstract class AbstractBTSOperationalStateRule 
extends AbstractHWModelRule {

    @Override
    public void hwModelCreated() {
        SiteModel siteModel = getHWModelService().getSiteModel();
        setObjectModel(siteModel);
        siteModel.addPropertyChangeListener("operationalState", this);
        // Needed because the listener only reports later changes; without this call the rule would
        // stay disabled, as the base reset left it, until the state first changes.
        operationalStateUpdated(siteModel.getOperationalState());
    }

    public void propertyChange(PropertyChangeEvent evt) {
        operationalStateUpdated((Integer) evt.getNewValue());
    } 

    protected abstract void operationalStateUpdated(int operationalState);
}
