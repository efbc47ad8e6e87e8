/*
 * Enables the action only when the site's cabinet has at least one EAC line. It rechecks on every
 * site property change, but only once AppContext reports the HW model or the EAC lines as ready.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel;

import java.beans.PropertyChangeEvent;

public class EACSAvailableRule extends AbstractHWModelRule {

    @Override
    protected void onModelChanged() {
        AbstractSiteModel site = hwModelService().getSiteModel(AbstractSiteModel.class);
        site.addPropertyChangeListener(this);
        CabinetModel cabinet = site.getCabinet();
        // Availability is evaluated before setModel, using the cabinet fetched from the site.
        updateAvailability(cabinet);
        setModel(cabinet);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        CabinetModel cabinet = hwModelService().getSiteModel(AbstractSiteModel.class).getCabinet();
        updateAvailability(cabinet);
    }

    private void updateAvailability(CabinetModel _cabinet) {
        // If neither readiness flag is set, the enabled state is left as it was. Once ready, zero
        // lines disable the action and two lines enable it.
        if (AppContext.getInstance().isHWModelReady() || AppContext.getInstance().isEACLinesReady()) {    
            setEnabled(_cabinet.getEacLines().size() > 0);
        }
    }
    
}
