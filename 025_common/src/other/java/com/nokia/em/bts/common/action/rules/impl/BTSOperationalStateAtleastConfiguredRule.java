package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractBTSOperationalStateRule;
import com.nokia.em.bts.common.hwmodel.SiteModel;

/**
 * Enables rule according to the operational state of the site model.
 */
public class BTSOperationalStateAtleastConfiguredRule extends AbstractBTSOperationalStateRule {

    @Override
    protected void applyOperationalState(int operationalState) {
        setEnabled(getHwModelService().getSiteModel(SiteModel.class).hasOperationalState(new int[]{}));
    }
}
