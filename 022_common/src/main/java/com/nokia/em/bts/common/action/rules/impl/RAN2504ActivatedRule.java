/*
 * Builds an action rule whose action is both enabled and visible only when FlagManager reports
 * RAN2504 support.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.core.FlagManager;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

public class RAN2504ActivatedRule extends ActionRule {

    public RAN2504ActivatedRule() {
        // Checked once, at construction.
        boolean isActivated = FlagManager.isRAN2504Supported();
        setEnabled(isActivated);
        setVisible(isActivated);
    }

}
