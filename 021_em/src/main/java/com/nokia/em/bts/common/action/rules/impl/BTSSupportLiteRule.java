package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.ObjectModel;

/**
 * Checks whether BTS is a lite BTS so that action/component can be hidden.
 */
public class BTSSupportLiteRule extends AbstractHWModelRule<ObjectModel> {

    /**
     * Sets action/component is visible/enabled based on whether BTS is a lite
     * BTS.
     *
     * {@inheritDoc}
     */
    @Override
    protected void doHwModelCreated() {
        // Lite BTS hides the action instead of disabling it; enabled is always set true.
        boolean isLiteBTS = StaticInfo.isLiteBTS();
        setVisible(!isLiteBTS);
        setEnabled(true);
    }

}
