/*
 * Accepts a baseband model as a valid configuration when its release version is at least 2. For
 * example, 2 and 3 pass, while 1 fails.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractUpdateHWModelRule;
import com.nokia.em.bts.common.hwmodel.BBModel;

/**
 * Visible if master SM is FSM-r2 or higher.
 */
public class VisibleIfMasterSmIsFSMr2OrHigherRule extends AbstractUpdateHWModelRule {

    @Override
    public boolean isValidConfiguration(final BBModel bbModel) {
        return bbModel.getReleaseVersion() >= 2;
    }

}
