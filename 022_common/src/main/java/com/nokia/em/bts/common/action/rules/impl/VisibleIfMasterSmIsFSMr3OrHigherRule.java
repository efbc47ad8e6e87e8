/*
 * Accepts a baseband model as a valid configuration when its release version is at least 3. For
 * example, 3 passes, while 2 fails.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractUpdateHWModelRule;
import com.nokia.em.bts.common.hwmodel.BBModel;

/**
 * Visible if master SM is FSM-r3 or higher.
 */
public class VisibleIfMasterSmIsFSMr3OrHigherRule extends AbstractUpdateHWModelRule {

    @Override
    public boolean isValidConfiguration(final BBModel bbModel) {
        return bbModel.getReleaseVersion() >= 3;
    }

}
