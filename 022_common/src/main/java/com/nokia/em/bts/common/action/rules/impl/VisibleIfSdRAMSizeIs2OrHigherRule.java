/*
 * Accepts a baseband model as a valid configuration when its SDRAM size is at least 2.0. For
 * example, 2.0 passes, while 1.5 fails.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractUpdateHWModelRule;
import com.nokia.em.bts.common.hwmodel.BBModel;

/**
 * Visible if SDRAM size is 2 or higher.
 */
public class VisibleIfSdRAMSizeIs2OrHigherRule extends AbstractUpdateHWModelRule {

    @Override
    public boolean isValidConfiguration(final BBModel bbModel) {
        return bbModel.getSdRamSize() >= 2.0;
    }

}
