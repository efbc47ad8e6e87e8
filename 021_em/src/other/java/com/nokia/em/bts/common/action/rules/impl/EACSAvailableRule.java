/*
 * Enables the action when the cabinet has at least one EAC line model. The count is read once at
 * model creation and no listeners are registered, so later changes to the lines are not seen.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;

/**
 * Rule to enable/disable Show EACLine action.
 */
public class EACSAvailableRule extends AbstractHWModelRule {

    @Override
    protected void doHwModelCreated() {
        final CabinetModel cabinet = getHWModelService().getSiteModel(SiteModel.class).getCabinet(); 
        setEnabled(cabinet.getEACLineModels().size() > 0);
        setObjectModel(cabinet);
    }
}
