/*
 * Sets the enabled state from the site model's isInState check on every status update; the status
 * passed in is not used.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractBTSOperationalStateRule;
import com.nokia.em.bts.common.hwmodel.SiteModel;

/**
 * Provides 'at least configured' state from operation status model.
 * 
 */
public class BTSOperationalStateAtleastConfiguredRule extends AbstractBTSOperationalStateRule {
    
    @Override
    protected void applyState(int status) {
        SiteModel model = getHwModelService().getSiteModel(SiteModel.class);
        setEnabled(model.isInState(new int[]{}));
    }
    
}
