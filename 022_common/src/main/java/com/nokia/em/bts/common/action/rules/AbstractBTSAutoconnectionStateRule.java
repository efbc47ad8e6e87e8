package com.nokia.em.bts.common.action.rules;

import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;

import java.beans.PropertyChangeEvent;

/**
 * This class is a abstract bts autoconnection state rule. Action rule is used for
 * controlling action enablement and visibility. Note that the controlling of
 * both cases must not be done in same rule instance.
 */
public abstract class AbstractBTSAutoconnectionStateRule extends AbstractHWModelRule {

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only autoconnection changes are passed on; the state is read again from the site model
        // rather than taken from the event.
        if ("AutoconnectionState".equals(evt.getPropertyName())) {
            SiteModel site = getHWModelService().getSiteModel(SiteModel.class);
            autoConnectionStateUpdated(site.getAutoconnectionState());
        }
    }

    /**
     * Hw model created.
     */
    @Override
    protected void doHwModelCreated() {
        SiteModel site = getHWModelService().getSiteModel(SiteModel.class);
        setObjectModel((ObjectModel) site);
        listenProperties("AutoconnectionState");
        // Called once at creation so the subclass has the current state before any change event
        // arrives.
        this.autoConnectionStateUpdated(site.getAutoconnectionState());
    }

    /**
     * Autoconnection state update. 
     * 
     * @param autoconnectionState autoconnection state.
     */
    protected abstract void autoConnectionStateUpdated(String autoconnectionState);
}
