package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.core.FlagManager;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

/**
 * Makes the action visible if LTE1058 is supported.
 */
public class SupportLTE1058Rule extends ActionRule {

    /**
     * Visibility is fixed at construction from the flag and not updated later.
     */
    public SupportLTE1058Rule() {
        setVisible(FlagManager.isLTE1058Supported());
    }
}
