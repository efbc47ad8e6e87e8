/*
 * Makes the action available when the site's cabinet has at least one EAC line. refreshModel
 * subscribes to the site model and evaluates the cabinet. Each property change from the site model
 * re-reads the cabinet and evaluates again.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.CabinetType;

import java.beans.PropertyChangeEvent;

public class EACSAvailableRule extends AbstractHWModelRule {

    public EACSAvailableRule() {
        super();
    }

    @Override
    protected void refreshModel() {
    	// TODO: No need to retrieve.A new model should be passed to the set model
        final AbstractSiteModel siteModel = getHwModelService().getSiteModel(AbstractSiteModel.class);
        siteModel.addListener(this);
        final CabinetType cabinet = siteModel.getCabinet();
        updateAvailability(cabinet);
        updateAvailability(cabinet);
    }

    @Override
    public void propertyChange(final PropertyChangeEvent event) {
        final AbstractSiteModel siteModel = getHwModelService().getSiteModel(AbstractSiteModel.class);
        updateAvailability(siteModel.getCabinet());
    }

    private void updateAvailability(final CabinetType cabinet) {
        // Availability is left unchanged only when neither the HW model nor the EAC lines are
        // ready. If either flag is set, the line count decides: for example, HW ready with zero
        // lines disables the action.
        if ((!CoreContext.getConfiguration().isHWModelReady()) && (!CoreContext.getConfiguration().isEACLinesReady())) {
            return;
        }
        setAvailable(cabinet.getEacLines().size() > 0);
    }
}
