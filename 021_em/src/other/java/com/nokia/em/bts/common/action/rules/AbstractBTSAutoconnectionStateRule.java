package com.nokia.em.bts.common.action.rules;

import com.nokia.em.bts.common.hwmodel.SiteModel;

import java.beans.PropertyChangeEvent;

/**
 * abstract rule to be used when visibility/enabled status is going to be set according to Autoconnection state
 *
 */
public abstract class AbstractBTSAutoconnectionStateRule extends AbstractHWModelRule {
    

    /**
     * {@inheritDoc}
     */
    public void propertyChange(final PropertyChangeEvent evt) {
        // Only the AutoconnectionState event is handled; the state is read again from the site
        // model rather than taken from the event value.
        if ("AutoconnectionState".equals(evt.getPropertyName())) {
            SiteModel site = getHWModelService().getSiteModel(SiteModel.class);
            autoConnectionStateUpdated(site.getAutoconnectionState());
        }
    }    

    /**
     * {@inheritDoc}
     */    
    @Override
    protected void doHwModelCreated() {
         // Runs once the HW model exists: binds the site as object model, then subscribes, then
         // pushes the current state so the action is correct before any change event.
         SiteModel site = getHWModelService().getSiteModel(SiteModel.class);
         setObjectModel(site);
         listenProperties("AutoconnectionState");
         autoConnectionStateUpdated(site.getAutoconnectionState());
    }    
    
    /**
     * called when Autoconnection status update is called
     */
    protected abstract void autoConnectionStateUpdated(String newStatus);
    

}
