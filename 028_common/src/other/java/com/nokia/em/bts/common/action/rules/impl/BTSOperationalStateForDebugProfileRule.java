/*
 * On each status update, reads the site model anew and takes the enabled state from its isInState
 * check, ignoring the status argument.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractBTSOperationalStateRule;
import com.nokia.em.bts.common.hwmodel.SiteModel;

/**
 * Provides debug profile state from the site model.
 *
 */
public class BTSOperationalStateForDebugProfileRule extends AbstractBTSOperationalStateRule {

    @Override
    protected void applyState(int status) {
        SiteModel model = getHwModelService().getSiteModel(SiteModel.class);
        setEnabled(model.isInState(new int[]{}) );
    }

}
