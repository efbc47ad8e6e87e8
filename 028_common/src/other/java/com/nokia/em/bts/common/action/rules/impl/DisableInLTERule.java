package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;

/**
 * Rule applied to the action when the site is in LTE configuration
 *
 */
public class DisableInLTERule extends ActionRule {

    public DisableInLTERule() {
        if (ConnInfo.isLTE()) {
            setDisabled(false);
        }
    }

}
