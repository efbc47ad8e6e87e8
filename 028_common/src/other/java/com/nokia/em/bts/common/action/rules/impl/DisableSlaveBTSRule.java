/*
 * Makes the action available only when the site's local address equals the cabinet's address, and
 * stores that result in slave. refreshModel stores the cabinet as the model, subscribes to each of
 * its BTS units and evaluates once. Every later property change from those units re-runs the
 * evaluation.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BtsUnit;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.synchronisation.SyncState;

import java.beans.PropertyChangeEvent;
import java.util.Iterator;

/**
 * Disable sync group panel in case that the BTS is slave unit (not master)
 * 
 * 
 */
public class DisableSlaveBTSRule extends AbstractHWModelRule<CabinetType> {

    private boolean slave;

    public DisableSlaveBTSRule() {
    }

    @Override
    protected void refreshModel() {
        CabinetType cabinet = getHwModelService().getSiteModel(AbstractSiteModel.class).getCabinet();
        setModel(cabinet);
        for (Iterator iter = cabinet.getBtsUnits().iterator(); iter.hasNext();) {
            BtsUnit element = (BtsUnit) iter.next();
            element.addListener(this);
        }
        evaluateSlave();
    }

    @Override
    public void propertyChange(PropertyChangeEvent arg0) {
        evaluateSlave();
    }

    protected void evaluateSlave() {
        CabinetType cabinet = this.getModel();
        AbstractSiteModel siteModel = (AbstractSiteModel) getHwModelService().getSiteModel(AbstractSiteModel.class);
        slave = siteModel.getLocalAddress() == cabinet.getAddress();
        setAvailable(slave);
        if (!slave) {
            // Runs on every evaluation where the addresses differ, not only when the result
            // changes.
            new SyncState().reset();
        }
    }

    /**
     * Returns the result of the last evaluateSlave call, which is false before the first call.
     */
    public boolean isSlave() {
        return slave;
    }
}
