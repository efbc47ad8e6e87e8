/*
 * Visibility comes from the lite feature flag at initialization, while enabled is set true
 * regardless, so a hidden action still counts as enabled.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.hwmodel.HwModel;

/** Hides the action in the lite version. */
public class BTSSupportLiteRule extends AbstractHWModelRule<HwModel> {

    @Override
    protected void initialize() {
        setVisible(!FeatureFlags.isLite());
        setEnabled(true);
    }
}
